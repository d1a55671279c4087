/*
 * A GridView that reports, on every move event, the vertical distance from where the finger went
 * down to the parent interface. It still passes every event on to the normal GridView handling.
 */
package com.talmevo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.talmevo.base.MainActivityInterface;

public class MainGridView  extends  GridView{
	/**
	 * Must be set through SetParent before any move event, since ACTION_MOVE calls it directly.
	 */
	MainActivityInterface mParent;
    private float mdTouchY;
    
    public MainGridView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    public MainGridView( Context context ) {
        super( context );
    }

    public MainGridView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void SetParent( MainActivityInterface parent ){
    	mParent = parent;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	mdTouchY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
        	mdTouchY =-1;
            break;
        case MotionEvent.ACTION_MOVE:
        	// A positive value means a downward drag. A finger down at y=300 that moves to y=260
        	// reports -40.
        	int iLen = (int) ( ev.getY()-mdTouchY );
        	mParent.TouchMove(iLen);
        	break;
        }
        // Always delegates afterwards, so the grid still scrolls and handles item clicks as usual.
        return super.onTouchEvent(ev);
    }
}
