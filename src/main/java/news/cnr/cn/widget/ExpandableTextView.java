/*
 * A text view that toggles between a collapsed limit of 5 lines and an expanded limit of 1000 when
 * tapped, and copies its text to the clipboard on a long press. onTouchEvent decides what counts
 * as a tap, then flips lineNum and applies it through setMaxLines. setMaxLines keeps mIsExpanded
 * in step with lineNum. A click listener set from outside is kept here and called from that tap
 * path rather than being handed to the superclass.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import news.cnr.cn.R;

public class ExpandableTextView extends TypeFontsTextView
{
    private static int MIN_LINE_NUM = 5;
    private static int MAX_LINE_NUM = 1000;
    private int lineNum = MIN_LINE_NUM;
    private boolean mIsExpanded = false;

    private View.OnClickListener mOnClickListener;
	private OnLongClickListener mLongonclicklistener;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used to measure movement on ACTION_UP.
	 */
	float curx,cury;

    public ExpandableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			curx = event.getRawX();
			cury = event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			float moveX = event.getRawX()-curx;
			float moveY = event.getRawY()-cury;
			// A tap is a release within 30 pixels of the press on both axes. Example: a 12-pixel
			// drift counts as a tap, but a 40-pixel vertical drag does not.
			if(Math.abs(moveX)<30.0f&&Math.abs(moveY)<30.0f){
				if (isClickable()){
					// Only a value of exactly MIN_LINE_NUM expands; any other value, including one
					// set by setMaxLine, collapses back to 5.
					if(lineNum ==MIN_LINE_NUM ){
						lineNum = MAX_LINE_NUM;
						setMaxLines(lineNum);
					}else {
						lineNum = MIN_LINE_NUM;
						setMaxLines(lineNum);
					}
					if(mOnClickListener != null){
						mOnClickListener.onClick(ExpandableTextView.this);
					}
				}
			}else{
				// After a drag, the parent is asked not to intercept the rest of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;

		default:
			break;
		}
		// Every event still reaches TextView, so its normal handling, such as long press,
		// continues.
		return super.onTouchEvent(event);
	}
    Bitmap bitmapDown,bitmapUp;
	int w,h;
    private void init(final Context context, AttributeSet attrs)
    {		

        // Collapsed text is shortened in the middle rather than at the end.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setMaxLines(lineNum);	
       bitmapDown    = BitmapFactory.decodeResource(this.getResources(), 
    		   R.drawable.expandabletextview_zhankai);//zhankai
       bitmapUp    = BitmapFactory.decodeResource(this.getResources(), 
    		   R.drawable.expandabletextview_shouqi);//shouqi
       // w and h hold the size of the bitmapDown image.
       w =   bitmapDown.getWidth();
       h = bitmapDown.getHeight();
       super.setOnLongClickListener(new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			 // A long press copies the full text, shows a toast, then calls the extra long-click
			 // listener if one is set; returning false leaves the event unconsumed.
			 ClipboardManager clm = (ClipboardManager)context
		                .getSystemService(Context.CLIPBOARD_SERVICE);
			 clm.setText(getText());
			 Toast.makeText(context, "文字已复制到剪贴板上", Toast.LENGTH_SHORT).show();
			 if(mLongonclicklistener != null){
				 mLongonclicklistener.onLongClick(v);
			 }
			return false;
		}
	});
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Forces clickable because the tap branch in onTouchEvent only runs for clickable views;
        // the listener is never passed to the superclass.
        if (!isClickable()) {
            setClickable(true);
        }
        mOnClickListener = listener;
    }
    
  
    public void setMin(){
    	lineNum = MIN_LINE_NUM;
    	setMaxLines(lineNum);
    }
    
    public void setMax(){
    	lineNum = MAX_LINE_NUM;
    	setMaxLines(lineNum);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        // Expanded state follows lineNum, not the maxlines argument, so callers must update
        // lineNum before calling this.
        if (lineNum <= MIN_LINE_NUM) {
            mIsExpanded = false;
       
        }
        else {
            mIsExpanded = true;
          
		}
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Changes lineNum only; the new limit takes effect at the next setMaxLines call, and the next
	 * tap collapses to 5 unless the value is 5.
	 */
	public void setMaxLine(int line) {
		lineNum = line;
	}
}
