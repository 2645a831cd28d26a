/*
 * Custom View that shows a looping banner of images, each with a caption strip and a row of page
 * dots. Elements are added from a resource, a bitmap or a URL. URL elements download on their own
 * thread and pass the bitmap back through imageHandler to updateElementImg. Dragging shifts OffX;
 * on lift, showNext or showPrevious move current and offset OffX by one view width, then
 * runnable_translate eases OffX back to 0. onDraw paints current at OffX plus the neighbour being
 * revealed, wrapping at both ends, and startSwitch calls showNext every switchDelay ms until
 * stopSwitch.
 */
package com.evvinor.jcbd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class TextGallery extends View{
    //画笔
    private Paint paint = new Paint();
    //所有内容元素的集合
    private ArrayList<TextGalleryElement> elements = new ArrayList<TextGalleryElement>();
    //当前显示元素的id
    private int current=-1;
    //图片整体平移的距离
    public float OffX = 0;
    //外部回调监听器
    private AdapterView.OnItemClickListener itemClickListener=null;
    
    /**
     * Placeholder drawn for elements whose img is null; it is also counted when measuring.
     */
    private Bitmap imgNull = null;
    
    private float  textSize = 0;
    private float textPadding = 0;
    private int textColor = 0;
    private int textBGColor = 0;
    private int textBGLineColor = 0;
    
    private Handler handler_translate = new Handler();
    private long translateStartTime = 0;
    /**
     * startTranslate captures the start offset and start time, and runnable_translate interpolates
     * from them. translating is cleared on touch down, which stops the animation partway.
     */
    private float translateStartOffX = 0;
    private float translateDuration = 0;
    private boolean translating = false;
    
    private float pointRadius = 0;
    private int pointColor = 0;
    private float pointSpacing = 0;
    
    private Handler handler_switch = new Handler();
    /**
     * Milliseconds between automatic showNext calls.
     */
    private long switchDelay = 0;
    private boolean switching = false;
    
    //供父类获取的变量
    //是否触摸屏幕中
    public boolean isTouched = false;
    //触摸坐标变量
    private float lastX = -1;
    
    //点击与滑动识别变量
    private long eventDownTime = 0;
    private float eventDownX = 0;
    private float eventDownY = 0;
    
    
    public TextGallery(Context context) {
        super(context);
        init();
    }
    
    public TextGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    
    public TextGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Text size, dot radius and dot spacing are given in dp and converted by dp2px, while padding
     * is stored as raw pixels. Auto-switch runs every 3000 ms and the settle animation takes 200
     * ms.
     */
    private void init()
    {
    	paint.setAntiAlias(true);
    	setTextSize(16);
    	setTextPadding(4);
    	setTextColor(Color.argb(255, 0, 0, 0));
    	setTextBGColor(Color.argb(0, 0, 0, 0));
    	setTextBGLineColor(Color.argb(255, 255, 255, 255));
    	
    	setPointRadius(4);
    	setPointColor(Color.argb(255, 255, 255, 255));
    	setPointSpacing(1);
    	
    	setSwitchDelay(3000);
    	setTranslateDuration(200);
    }
    
    public void clear()
    {
    	elements.clear();
    	// Setting current back to -1 makes onDraw draw nothing until addElement sets it to 0
    	// again.
    	current = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int width = widthMeasureSpec;
    	int height = heightMeasureSpec;
    	
        int width_mode = View.MeasureSpec.getMode(widthMeasureSpec);
        // A wrap_content-style width is rejected because the height is derived from the width.
        if(width_mode == View.MeasureSpec.AT_MOST)
			throw new IllegalArgumentException("TextGallery的width属性应设置为“fill_parent”");
        
        //求取广告栏中最宽的图片
        int max_width = 0;
        for(int i=0;i<elements.size();i++)
	        if(elements.get(i).img != null)
	        	if(elements.get(i).img.getWidth() > max_width)
	        		max_width = elements.get(i).img.getWidth();
        
        if(imgNull != null)
	        if(imgNull.getWidth() > max_width)
	        	max_width = imgNull.getWidth();
        
        //求取缩放比例
        float scale = ((float)View.MeasureSpec.getSize(widthMeasureSpec))/max_width;
        
        int height_mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Only an AT_MOST height is computed and an exact height passes through. Continuing the
        // example, a tallest image of 200 px gives 400.
        if(height_mode == View.MeasureSpec.AT_MOST)
        {
        	int max_height = 0;
          	for(int i=0;i<elements.size();i++)
        	        if(elements.get(i).img != null)
        	        	if(elements.get(i).img.getHeight() > max_height)
        	        		max_height = elements.get(i).img.getHeight();
        	if(imgNull != null)
		        if(imgNull.getHeight() > max_height)
		        	max_height = imgNull.getHeight();
          	
          	if(scale != 1.0f)
        		max_height *= scale;
           	
            // super.onMeasure takes an AT_MOST size as the measured size, so the view gets the
            // scaled height in place of the parent's limit.
            height = View.MeasureSpec.makeMeasureSpec((int)max_height, View.MeasureSpec.AT_MOST);
        }
        
        super.onMeasure(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    	if(current!=-1)
    	{
    		drawImage(canvas,current,OffX);
    		
    		// OffX > 0 is a drag to the right, which reveals the previous element one width to the
    		// left. Indexes wrap, so from 0 the previous element is the last.
    		if(OffX > 0)
    		{
    			int pre = current - 1 < 0 ? elements.size()-1 : current - 1;
    			drawImage(canvas,pre,OffX - getWidth());
    		}
    		else if(OffX < 0)
    		{
    			int next = current + 1 > elements.size()-1 ? 0 : current + 1;
    			drawImage(canvas,next,OffX + getWidth());
    		}
    		
    		drawText(canvas,current);
    		drawPoint(canvas);
    	}
    }
    
    private void drawImage(Canvas canvas,int position,float x)
    {
    	// Both branches stretch the bitmap over the whole view, shifted by x. With no image and no
    	// placeholder, nothing is drawn.
    	if(elements.get(position).img == null && imgNull != null)
    	{	
  			if(imgNull != null)
  			{
  	    		Rect rectSrc=new Rect(0, 0, imgNull.getWidth(), imgNull.getHeight());
  	    		RectF rectDsc=new RectF(x, 0, getWidth() + x, getHeight());
  	    		canvas.drawBitmap(imgNull, rectSrc, rectDsc, paint);
  	    	}
    	}
    	else if(elements.get(position).img != null)
		{
  			Rect rectSrc=new Rect(0, 0, elements.get(position).img.getWidth(), elements.get(position).img.getHeight());
    		RectF rectDsc=new RectF(x, 0, getWidth() + x, getHeight());
    		canvas.drawBitmap(elements.get(position).img, rectSrc, rectDsc, paint);
		}

    }
    
    private void drawText(Canvas canvas,int position)
    {
    	System.out.println(position);
    	//绘制文本框背景
    	paint.setColor(textBGColor);
    	// The caption strip is textSize plus padding on both sides tall and sits at the bottom
    	// edge, with a line along its top.
    	canvas.drawRect(0, getHeight() - textSize - 2*textPadding, getWidth(), getHeight(), paint);
    	
    	//绘制边框
    	paint.setColor(textBGLineColor);
    	canvas.drawLine(0, getHeight() - textSize - 2*textPadding, getWidth(), getHeight() - textSize - 2*textPadding, paint);
    	
    	paint.setTextSize(textSize);
    	//绘制文字
    	paint.setColor(textColor);
    	Rect rect = new Rect();
    	paint.getTextBounds(elements.get(position).text, 0, elements.get(position).text.length(), rect); 
    	// Offsetting by the measured bounds puts the glyphs' left edge and bottom padding pixels
    	// inside the strip.
    	canvas.drawText(elements.get(position).text, -rect.left + textPadding, getHeight() - rect.bottom - textPadding, paint);
    }
    
    private void drawPoint(Canvas canvas)
    {
    	paint.setColor(pointColor);
    	
    	// The dot row is n dots plus n-1 gaps wide. It is right-aligned with one gap of margin and
    	// centred vertically on the caption strip.
    	float point_w = ((pointRadius*2 + pointSpacing)*elements.size()-pointSpacing);
    	float point_offx = getWidth() - point_w - pointSpacing;
    	float point_y = getHeight() - textSize/2 - textPadding;
    	
    	int pre = current - 1 < 0 ? elements.size()-1 : current - 1;
    	int next = current + 1 > elements.size()-1 ? 0 : current + 1;
    	
    	for(int i=0;i<elements.size();i++)
    	{
    		// The current dot has full radius at rest and shrinks toward radius/1.5 as OffX nears
    		// a full width, while the neighbour being revealed grows from radius/1.5. For example,
    		// OffX at half the width gives radius/1.25 for both.
    		if(i == current)
    			canvas.drawCircle(pointRadius + point_offx + (pointRadius*2+pointSpacing)*i, point_y, pointRadius/(1+0.5f*Math.abs(OffX/getWidth())), paint);
    		else if(OffX > 0 && i == pre)
    			canvas.drawCircle(pointRadius + point_offx + (pointRadius*2+pointSpacing)*i, point_y, pointRadius/(1.5f - 0.5f*OffX/getWidth()), paint);
    		else if(OffX < 0 && i == next)
    			canvas.drawCircle(pointRadius + point_offx + (pointRadius*2+pointSpacing)*i, point_y, pointRadius/(1.5f + 0.5f*OffX/getWidth()), paint);
    		else
    			canvas.drawCircle(pointRadius + point_offx + (pointRadius*2+pointSpacing)*i, point_y, pointRadius/1.5f, paint);
    	}
    }
  
    public void setNullImage(Bitmap imgNull)
    {
    	this.imgNull = imgNull;
    }
    
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Cleared on every event and set only by a dragging move, so it stays true only until the
    	// next event.
    	isTouched = false;
    	float eX = event.getX();
    	float eY = event.getY();
    	
    	if(event.getAction() == MotionEvent.ACTION_DOWN)
    	{
    		// Touch down stops a running settle animation and leaves the banner where it is; the
    		// lift restarts the animation.
    		translating = false;
    		eventDownTime = System.currentTimeMillis();
    		lastX = eX;
    		eventDownX = eX;
    		eventDownY = eY;
    		
    		return true;
    	}
    	else if(event.getAction() == MotionEvent.ACTION_MOVE)
    	{
    		// 4 px slop from the touch-down point before a drag starts, applied only while the
    		// banner is at rest.
    		if(OffX == 0 && Math.abs(eX - eventDownX) < 4)
    		{
    			lastX = eX;
    			return true;
    		}
    		
    		// Each move adds its delta since the previous event, so OffX follows the finger.
    		OffX += eX - lastX;
    		lastX = eX;
			invalidate();
			isTouched = true;
    		
			return true;
    	}
    	else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
    	{
    		// A lift under 10 px on both axes counts as a tap. It reports current as both position
    		// and id, with a null parent, and lets a stopped settle animation finish.
    		if(event.getAction() == MotionEvent.ACTION_UP && Math.abs(eX - eventDownX) < 10 && Math.abs(eY - eventDownY) < 10)
    		{
    			if(itemClickListener != null)
    					itemClickListener.onItemClick(null, this, current, current);
    			if(OffX != 0)
    				startTranslate();
    			return true;
    		}
    		
    		// Speed in pixels per millisecond over the whole gesture. For example, 150 px in 100
    		// ms is 1.5, which is above 0.75, so only the sign of OffX picks the change.
    		float v = Math.abs(eventDownX - eX)/(System.currentTimeMillis() - eventDownTime);
    		if(v > 0.75f)
    		{
    			if(OffX > 0)
    				showPrevious();
    			else if(OffX < 0)
    				showNext();
    		}
    		else
    		{
    			// Slow gestures change element only past half the width. Shift binds tighter than
    			// the comparison, and unary minus before the shift, so with width 720 the limits
    			// are 360 and -360.
    			if(OffX > getWidth()>>1)
    				showPrevious();
    			else if(OffX < -getWidth()>>1)
    				showNext();
    			else
    				startTranslate();
    		}
    		
    		return true;
    	}
    	
    	return super.onTouchEvent(event);
    }
    
    public void showPrevious()
    {
    	if(elements.size() == 0)
    		return;
    	
    	// Wraps from 0 to the last index. Subtracting a width keeps the picture in place: the new
    	// current is drawn that far to the left, and the settle animation slides it in.
    	current = --current < 0 ? elements.size()-1 : current;
    	OffX -= getWidth();
    	
    	startTranslate();
    }
    
    public void showNext()
    {
    	if(elements.size() == 0)
    		return;
    	
    	current = ++current > elements.size()-1 ? 0 : current;
    	// Example with width 720 and a drag to OffX -400: the new current is drawn at 320 and the
    	// old one at -400, so nothing jumps before the animation eases OffX to 0.
    	OffX += getWidth();
    	
    	startTranslate();
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
    	this.itemClickListener = itemClickListener;
    }
    
	private Runnable runnable_translate =new Runnable() 
	{
		public void run() 
		{ 
			if(translating)
			{
				// p is the elapsed fraction of translateDuration, and OffX shrinks linearly. For
				// example, a start of 320 with 50 of 200 ms gone gives p 0.25 and OffX 240. The
				// runnable reposts itself until p reaches 1.
				float p = (System.currentTimeMillis()-translateStartTime)/translateDuration;
				if(p < 1)
				{
					OffX = translateStartOffX*(1-p);
					invalidate();
					handler_translate.post(this);
				}
				else
				{
					OffX = 0;
					translating = false;
					invalidate();
				}
			}
		}
	};
	
	private void startTranslate()
	{
		translating = true;
		translateStartOffX = OffX;
		translateStartTime = System.currentTimeMillis();
		handler_translate.post(runnable_translate);
	}
	
    private Runnable runnable_switch =new Runnable() 
	{
		public void run() 
		{ 
			if(switching)
			{
				showNext();	
				// The runnable reposts only while switching is set, so stopSwitch ends the chain
				// at its next run.
				handler_switch.postDelayed(this, switchDelay);
			}
		}
	};
	
	//自动播放控制
	public void startSwitch()
	{
		switching = true;
		// Removing any pending run first stops repeated startSwitch calls from running two chains.
		handler_switch.removeCallbacks(runnable_switch);
		handler_switch.postDelayed(runnable_switch, switchDelay);
	}
	
	public void stopSwitch()
	{
		switching = false;
	}
	
	public void setSwitchDelay(long delay)
	{
		switchDelay = delay;
	}
	
	public void setTranslateDuration(float d)
	{
		translateDuration = d;
	}
	
	public void setTextSize(float size)
	{
		textSize = dp2px(size);
	}
	
	public void setTextColor(int color)
	{
		textColor = color;
	}
	
	public void setTextPadding(float pad)
	{
		textPadding = pad;
	}
	
	public void setTextBGColor(int color)
	{
		textBGColor = color;
	}
	
	public void setTextBGLineColor(int color)
	{
		textBGLineColor = color;
	}
	
	public void setPointRadius(float r)
	{
		pointRadius = dp2px(r);
	}
	
	public void setPointColor(int color)
	{
		pointColor = color;
	}
	
	public void setPointSpacing(float s)
	{
		pointSpacing = dp2px(s);
	}

	public void addElement(String text,int imgID)
	{
		TextGalleryElement e = new TextGalleryElement(text,imgID);
		elements.add(e);
		if(current == -1)
			current = 0;
	}
	
	public void addElement(String text,Bitmap img)
	{
		TextGalleryElement e = new TextGalleryElement(text,img);
		elements.add(e);
		if(current == -1)
			current = 0;
	}
	
	public void addElement(String text,int position,String url)
	{
		TextGalleryElement e = new TextGalleryElement(text,position,url);
		elements.add(e);
		if(current == -1)
			current = 0;
	}
	
	public void updateElementImg(int position,Bitmap img)
	{
		// A download that ends after clear() has no element left to show it.
		if(position >= elements.size())
			return;
		// updateImg recycles the previous bitmap, so a bitmap passed to addElement is unusable
		// after it is replaced.
		elements.get(position).updateImg(img);
		
		// A view first laid out before any image arrived may have zero size, so it is measured
		// again now that image sizes exist.
		if(getWidth() == 0 || getHeight() == 0)
			requestLayout();
		
		// Only the element on screen needs a redraw; the others get the new image when they are
		// next drawn.
		if(position == current)
			invalidate();
	}
	
	private class TextGalleryElement 
	{
		public String text = "";
		public Bitmap img = null;
		public String url = "";
		/**
		 * Index sent back with the downloaded image. updateElementImg uses it to find the element,
		 * so the caller passes the index the element will have in elements.
		 */
		public int position ;
		
		public TextGalleryElement(String text,int imgID)
		{
			this.text = text;
			img = BitmapFactory.decodeResource(getResources(), imgID);
		}
		
		public TextGalleryElement(String text,int position,String url) {
			this.text = text;
			this.url = url;
			this.position = position;
			// loadImg is a field initialised before this body runs, so it already exists here, and
			// url and position are set before the thread starts.
			loadImg.start();
		}

		public TextGalleryElement(String text,Bitmap img)
		{
			this.text = text;
			this.img = img;
		}
	
		public void updateImg(Bitmap img)
		{
			if(this.img != null)
				this.img.recycle();
			
			this.img = img;
		}
	
		//获得图片  
	    public  Bitmap getImage(String url){  
	        Bitmap bitmap = null;
	        try {  
	            URL imgUrl = new URL(url);  
	            URLConnection conn = imgUrl.openConnection();  
	            InputStream in = conn.getInputStream();  
	            BufferedInputStream bis = new BufferedInputStream(in);
	            // Any failure returns null, and the element then shows the placeholder.
	            bitmap = BitmapFactory.decodeStream(bis);
	            bis.close();
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        
	        return bitmap;  
	    }
	    
		Thread loadImg = new Thread(new Runnable() 
		{
			public void run() 
			{
				// Runs off the view's thread. The bitmap and position go to imageHandler, so
				// updateElementImg runs on the thread that created the view.
				Bitmap bmp = getImage(url);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putParcelable("img", bmp);
				data.putInt("position", position);
				msg.setData(data);
				imageHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Bound to the Looper of the thread that constructed the view, which is why downloads report
	 * here instead of touching elements directly.
	 */
	private Handler imageHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			int position = data.getInt("position");
			Bitmap img = data.getParcelable("img");
			updateElementImg(position, img);
		}
	};
	
	//dp转像素
	private float dp2px(float dp)
	{
	    float scale = getResources().getDisplayMetrics().density;
	    // For example, 16 dp at density 2 gives 32.5 px; the result stays a float.
	    return dp * scale + 0.5f;
	}
}
