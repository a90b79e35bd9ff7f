/*
 * ImageView that overlays a round background bitmap, loaded from a resource id, on its image.
 * onMeasure turns the current drawable into a bitmap, builds a clamped shader from it, rescales
 * the background to that bitmap's size and records the source and view rectangles. onDraw then
 * maps the shader between those rectangles and paints the background. onMeasure must run before
 * onDraw, and nothing extra is drawn while the background is null.
 */
package cn.egame.terminal.imageLoad.core.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CutBitmpToRound extends ImageView{

	public CutBitmpToRound(Context context) {
		this(context, null);
	}

	public CutBitmpToRound(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private Bitmap roundBackground;
	private Bitmap sourceBitmap;
	private static final String NAME_SPACE = "http://schemas.android.com/apk/res/cn.egame.terminal.CutBitmpToRound";
	public CutBitmpToRound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
				// -1 when the attribute is missing; decoding it then yields no bitmap
				int backgroundId = attrs.getAttributeResourceValue(NAME_SPACE, "roundBackground", -1);				
				setRoundBackGround(backgroundId);			
		}
	}

	/**
	* 将给定drawable转为bitmap
	*/
	public static Bitmap drawableToBitmap(Drawable drawable) {
	 // Opaque drawables use RGB_565 at two bytes per pixel, while anything with transparency needs
	 // ARGB_8888 to keep alpha. Intrinsic width and height must be positive for createBitmap to
	 // succeed.
	 Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
	 Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
	 Canvas canvas = new Canvas(bitmap);
	 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	 drawable.draw(canvas);
	 return bitmap;
	}
	
	protected RectF mRect = new RectF(), mBitmapRect;  
    protected BitmapShader bitmapShader;  
    protected Paint paint;  
	@SuppressLint("DrawAllocation")
	@Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        if (roundBackground != null) {  
               // Maps the source bitmap's rectangle onto the measured view rectangle, so a 100x100
               // image in a 200x200 view is scaled by two in each direction.
               Matrix shaderMatrix = new Matrix();  
               shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);  
               bitmapShader.setLocalMatrix(shaderMatrix);  
        		paint = new Paint();  
               paint.setAntiAlias(true);  
               paint.setShader(bitmapShader);  
               paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));  
               canvas.drawBitmap(roundBackground, new Matrix(), paint);  
        }  
    }  
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	if (roundBackground != null) {
		sourceBitmap = drawableToBitmap(getDrawable());
		bitmapShader = new BitmapShader(sourceBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP); 
	       // Rescaled on every measure pass to the source bitmap's size, so the background and the
	       // image share dimensions.
	       roundBackground = Bitmap.createScaledBitmap(roundBackground, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);  
	       // The view rectangle takes the spec sizes whatever the spec mode.
	       mRect.set(0, 0, MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));  
	       mBitmapRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());  
       }
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	public void setRoundBackGround(int id){
	 // A null result turns off the overlay in both onDraw and onMeasure.
	 roundBackground = BitmapFactory.decodeResource(getResources(), id); 
	}
}
