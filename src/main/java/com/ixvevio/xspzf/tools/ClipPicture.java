/*
 * Lets the user place an image under a crop frame and saves the framed region. onCreate reads the
 * target size from the intent extras and shrinks it when it exceeds the display bound. It takes
 * the image from the application's shared c_pub_cur_main_bitmap. Once the image view is laid out,
 * initClipView overlays a ClipView, and its first draw triggers readpicmatrix to fit and centre
 * the image. onTouch then pans and pinch-zooms through matrix, the frame buttons swap the ClipView
 * for other sizes, and save crops the window into the shared bitmap before returning RESULT_OK.
 */
package com.ixvevio.xspzf.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.xspzf.R;
import com.ixvevio.xspzf.pubapplication;

public class ClipPicture extends Activity implements View.OnTouchListener {
    /**
     * Touch modes for onTouch: DRAG follows one finger, ZOOM scales between two, and NONE ignores
     * moves until the next press.
     */
    private static int NONE = 0; /** 动作模式 **/            
	private static int DRAG = 1;           
	private static int ZOOM = 2;            
	private ClipView clipview;

	/**
	 * matrix is the image view's live transform; savedMatrix is a snapshot taken when a gesture
	 * starts, so each move is applied to that snapshot instead of stacking on the previous move.
	 */
	private Matrix matrix = new Matrix();							    	
	private Matrix savedMatrix = new Matrix();//记录位置变量           
	private int mode = NONE;//当前动作模式            
	// 定义第一个按下的点，两只接触点的重点，以及出事的两指按下的距离           
	private PointF start = new PointF();            
	/**
	 * mid is the pivot for pinch zoom, and oldDist is the finger distance when the second finger
	 * went down.
	 */
	private PointF mid = new PointF();     
	private float oldDist = 1f; 
    
	private Bitmap cur_bitmap;
	private ImageView img_clippic;
	private TextView img_clippic_tkdx;
	private View ray_clippic_save;
	//默认截取图片宽高
	private int clip_width = 300;
	private int clip_height = 300;
	/**
	 * Comes from the c_go_where extra: 0 hides the button row, and 2 switches the frame buttons to
	 * the 480×90 set.
	 */
	private int clip_where = 0;
	/**
	 * The size requested by the caller, kept unscaled so a shrunk first frame can be scaled back
	 * to it on save.
	 */
	private int clip_go_width = 300;
	private int clip_go_height = 300;
	//第一个图框（缩放后）宽高
	private int clip_one_width = 300;
	private int clip_one_height = 300;
	//如果是需要缩放，则使用该数据：
	private double clip_zoom = 1.0d;
	/**
	 * Which frame is shown: 1 is the first, 2 and 3 come from the second and third buttons; only
	 * frame 1 is scaled back up on save.
	 */
	private int cur_tk_w = 1;
	
	/**
	 * Set false after the first ClipView draw, so the image is fitted and centred only once; later
	 * frame swaps keep the user's pan and zoom.
	 */
	private boolean c_cur_is_one = true;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clippicture);

        // 针对(api版本 10 以上):
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { 
	        // On API levels above 10, log main-thread disk and network access, and kill the
	        // process when a SQLite object is leaked.
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                .detectDiskReads()
	                .detectDiskWrites()
	                .detectNetwork()
	                .penaltyLog()
	                .build());
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                .detectLeakedSqlLiteObjects()
	                .penaltyLog()
	                .penaltyDeath()
	                .build());
		}
		
		// Without extras the 300×300 default stays; a bundle that lacks a key yields 0 from
		// getInt.
		Bundle cur_bundle = this.getIntent().getExtras();
		
		if (cur_bundle != null) {		
			clip_width = cur_bundle.getInt("c_go_width");
			clip_height = cur_bundle.getInt("c_go_height");
			clip_where = cur_bundle.getInt("c_go_where");
			clip_go_width = clip_width;
			clip_go_height = clip_height;
		}
		
		// When the requested width exceeds c_pub_cur_displaymetrics, the frame is fitted inside
		// that value minus 10 by c_pub_cur_displaymetrics_h minus 100, keeping aspect ratio by
		// dividing by the larger ratio. Example: 800×600 with bounds 480 and 800 gives 470×700,
		// ratios 1.70 and 0.86, so the frame becomes 470 by about 352 and clip_zoom is 1.70.
		if (((pubapplication) getApplication()).c_pub_cur_displaymetrics < clip_width) {
			// 按屏幕分辨率来缩放:
			final int tmp_sreen_w = ((pubapplication) getApplication()).c_pub_cur_displaymetrics - 10;
			final int tmp_sreen_h = ((pubapplication) getApplication()).c_pub_cur_displaymetrics_h - 100;
			double tmp_w_bl = Float.valueOf(clip_go_width) / Float.valueOf(tmp_sreen_w);
			double tmp_h_bl = Float.valueOf(clip_go_height) / Float.valueOf(tmp_sreen_h);

			if (tmp_w_bl > tmp_h_bl) {				
				clip_width = tmp_sreen_w;
				clip_height = (int) (Float.valueOf(clip_go_height) / tmp_w_bl);
				clip_zoom = tmp_w_bl;
			} else {
				clip_width = (int) (Float.valueOf(clip_go_width) / tmp_h_bl);
				clip_height = tmp_sreen_h;
				clip_zoom = tmp_h_bl;
			}
		}
		
		// A zero or negative width falls back to 300 while the height is left as is; the result is
		// kept as the first frame for the first button to restore.
		if (clip_width < 1) {clip_width = 300;}				
		clip_one_width = clip_width;
		clip_one_height = clip_height;
		// 旋转按钮:		
		final LinearLayout lay_clippic_btn = (LinearLayout)findViewById(R.id.lay_clippic_btn);
		if (clip_where == 0) {
			lay_clippic_btn.setVisibility(View.GONE);
		} else {
			lay_clippic_btn.setVisibility(View.VISIBLE);
		}
        //显示（大小）
		img_clippic_tkdx = (TextView) this.findViewById(R.id.img_clippic_tkdx);
		img_clippic_tkdx.setText("大小："+clip_width+"×"+clip_height);
		img_clippic = (ImageView)findViewById(R.id.img_clippic);
		img_clippic.setOnTouchListener(this);
		// getTop and getBottom are only meaningful after layout, so the frame is built on the
		// first global layout, and the listener removes itself so this happens once.
		img_clippic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
            	img_clippic.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
            	ClipPicture.this.initClipView(img_clippic.getTop(), img_clippic.getBottom());                
            }
        });	
		
		// 返回:
		final ImageView btn_clippic_return = (ImageView)findViewById(R.id.btn_clippic_return);				
		btn_clippic_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Clear the image view before finishing so it no longer draws the bitmap.
				img_clippic.setImageBitmap(null);				
				ClipPicture.this.finish();
				return;
			}
		});
		
		// 完成:
		ray_clippic_save = this.findViewById(R.id.ray_clippic_save);
		ray_clippic_save.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// getBitmap overwrites the shared bitmap with the crop, or with null when cropping
				// throws; the null check below reads that result.
				ClipPicture.this.getBitmap();
				
				if (((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap != null) {
					img_clippic.setImageBitmap(null);					
					// 是否需要压缩处理:
					if (clip_zoom > 1d && cur_tk_w == 1) {
						// The crop was taken at on-screen size, so when the first frame was shrunk
						// to fit (clip_zoom above 1) it is scaled back up to the requested
						// clip_go_width×clip_go_height before replacing the shared bitmap. The
						// other frames are kept at the size they show.
						final int tmp_w = ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap.getWidth();
						final int tmp_h = ((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap.getHeight();
				        float scaleWidth = ((float) clip_go_width) / tmp_w;
				        float scaleHeight = ((float) clip_go_height) / tmp_h;
				        Matrix scaleMatrix = new Matrix();
				        scaleMatrix.postScale(scaleWidth, scaleHeight);
				        // Example: a 470×352 crop with a requested 800×600 is scaled by about 1.70
				        // each way; filter true smooths the enlargement.
				        Bitmap tmp_bmp = Bitmap.createBitmap(((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap,0, 0, tmp_w, tmp_h, scaleMatrix,true);					        				        				        
						// The unscaled crop is recycled only after the scaled copy exists, then
						// the copy takes its place in the shared field.
						if (((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap != null && 
								!((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap.isRecycled()) {
							((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap.recycle();
							((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = null;
							System.gc();
						}
						((pubapplication) ClipPicture.this.getApplication()).c_pub_cur_main_bitmap = tmp_bmp;											
					}
					ClipPicture.this.setResult(Activity.RESULT_OK);
					ClipPicture.this.finish();
				} else {
					// Crop failed: the confirm button closes the screen, and the cancel button
					// leaves it open so the user can try again.
					final Dialog dialog = new AlertDialog.Builder(ClipPicture.this) 
					.setTitle(R.string.hello)
					.setMessage("对不起，系统虚拟内存已不足，最好关闭APP后重新打开进行操作！")
					.setPositiveButton(R.string.queren_btn, new DialogInterface.OnClickListener() {
    					@Override  
    					public void onClick(DialogInterface dialog, int which) {
							ClipPicture.this.finish();
    					}

					}).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener(){  
						
    					@Override  
    					public void onClick(DialogInterface dialog,int whichButton) {  
    						
    					}
					}).create();// 创建
					dialog.show();
				}
			}
		});	
		
		// Each tap rotates the working bitmap by 90 degrees. The first tap leaves the shared
		// bitmap intact because Bitmaptorotate skips recycling it, and later taps recycle the
		// previous rotated copy. The matrix is unchanged, so pan and zoom carry over.
		final RelativeLayout ray_clippic_xz = (RelativeLayout) this.findViewById(R.id.ray_clippic_xz);
		ray_clippic_xz.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 旋转90度（特殊）
				cur_bitmap = Bitmaptorotate(cur_bitmap,90);
								
				if (cur_bitmap != null) {
					img_clippic.setImageBitmap(cur_bitmap);
				} else {
					((pubapplication) getApplication()).showpubToast("对不起，系统虚拟内存已不足，最好关闭APP后重新打开进行操作！");
				}
			}			
		});	
		
		final ImageView img_clippic_qh_a = (ImageView) this.findViewById(R.id.img_clippic_qh_a);
		img_clippic_qh_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the first frame. Each frame swap removes the current ClipView from its
				// parent before initClipView adds a new one, so the old overlay is not left on
				// screen.
				if (clip_where == 2) {
					if (cur_tk_w != 1) {
						clip_width = clip_one_width;
						clip_height = clip_one_height;
						img_clippic_tkdx.setText("大小："+clip_width+"×"+clip_height);
						((ViewGroup)clipview.getParent()).removeView(clipview);
						initClipView(img_clippic.getTop(), img_clippic.getBottom());				
						cur_tk_w = 1;
					} else {
						((pubapplication) getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
					}
				} else {
					if (cur_tk_w != 1) {
						clip_width = clip_one_width;
						clip_height = clip_one_height;
						img_clippic_tkdx.setText("大小："+clip_width+"×"+clip_height);
						((ViewGroup)clipview.getParent()).removeView(clipview);
						initClipView(img_clippic.getTop(), img_clippic.getBottom());				
						cur_tk_w = 1;
					} else {
						((pubapplication) getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
					}					
				}
			}
		});	
		
		final ImageView img_clippic_qh_b = (ImageView) this.findViewById(R.id.img_clippic_qh_b);
		img_clippic_qh_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clip_where == 2) {
					// In mode 2 the second frame is a fixed 480×90.
					if (cur_tk_w != 2) {
						clip_width = 480;
						clip_height = 90;	
						img_clippic_tkdx.setText("大小："+clip_width+"×"+clip_height);
						((ViewGroup)clipview.getParent()).removeView(clipview);
						initClipView(img_clippic.getTop(), img_clippic.getBottom());
						cur_tk_w = 2;
					} else {
						((pubapplication) getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
					}
				} else {
					if (cur_tk_w != 2) {
						// Every mode except 2 gets a frame 100 narrower than the first one, as tall as
						// the image view minus 99, and capped at 800.
						clip_width = clip_one_width - 100;
						// Depends on the image view's current bounds, so the height follows the
						// laid-out view rather than the requested size.
						clip_height = img_clippic.getBottom() - img_clippic.getTop() - 99;
						if (clip_height > 800) {
							clip_height = 800;
						}
						img_clippic_tkdx.setText("大小："+clip_width+"×"+clip_height);
						((ViewGroup)clipview.getParent()).removeView(clipview);
						initClipView(img_clippic.getTop(), img_clippic.getBottom());
						cur_tk_w = 2;
					} else {
						((pubapplication) getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
					}					
				}
			}
		});	
		
		final ImageView img_clippic_qh_c = (ImageView) this.findViewById(R.id.img_clippic_qh_c);
		img_clippic_qh_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Third frame: width is c_pub_cur_displaymetrics capped at 600, height is the
				// requested height minus 200; a 600 request gives 400.
				if (cur_tk_w != 3) {
					clip_width = ((pubapplication) getApplication()).c_pub_cur_displaymetrics;
					if (clip_width > 600) {
						clip_width = 600;
					}
					clip_height = clip_go_height - 200;
					img_clippic_tkdx.setText("大小："+clip_width+"×"+clip_height);
					((ViewGroup)clipview.getParent()).removeView(clipview);
					initClipView(img_clippic.getTop(), img_clippic.getBottom());
					cur_tk_w = 3;
				} else {
					((pubapplication) getApplication()).showpubToast("当前图框就是大小："+clip_width+"×"+clip_height);
				}
			}
		});	
		
		// In mode 2 the first two buttons get other images and the third is hidden; the second is
		// hidden too when the first frame is already 480 wide.
		if (clip_where == 2) {
			img_clippic_qh_a.setBackgroundResource(R.drawable.thumb_tmp_d);
			img_clippic_qh_b.setBackgroundResource(R.drawable.thumb_tmp_e);
			if (clip_width == 480) {
				img_clippic_qh_b.setVisibility(View.GONE);
			}
			img_clippic_qh_c.setVisibility(View.GONE);
		}

		// Read last because the frame and the image fit happen later, in the layout callback; with
		// no image the screen closes at once.
		cur_bitmap = ((pubapplication) getApplication()).c_pub_cur_main_bitmap;
		if (cur_bitmap == null) {
			((pubapplication) getApplication()).showpubToast("当前图片加载有错，请重新选择图片！");
			ClipPicture.this.finish();
			return;
		}		
	}
	
	/**
	 * Builds a ClipView from the image view's top and bottom as bar heights and the current frame
	 * size, then adds it over the whole content.
	 */
	private void initClipView(int top, int bottom){
		clipview = new ClipView(ClipPicture.this);
		clipview.setCustomTopBarHeight(top);
		clipview.setCustomBottomBarHeight(bottom);
		clipview.setClipWidth(clip_width);
		clipview.setClipHeight(clip_height);		
		// 截取框第一次绘制完成后再初始化图片位置
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
            public void onDrawCompelete() {
            	if (c_cur_is_one) {
            		c_cur_is_one = false;
            		ClipPicture.this.readpicmatrix();
            	}
            }
        });
		
		addContentView(clipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * 对图片进行初始化操作，将其缩放并移到截取框中央
	 */
	private void readpicmatrix() {	
		// Runs once, from the first draw callback; removing the listener keeps further draws from
		// calling it.
		clipview.removeOnDrawCompleteListener();
		
		if (cur_bitmap != null) {
			int clipHeight = clipview.getClipHeight();
			int clipWidth = clipview.getClipWidth();
			
			int midX = clipview.getClipLeftMargin() + (clipWidth / 2);
			int midY = clipview.getClipTopMargin() + (clipHeight / 2);
	
			int imageWidth = cur_bitmap.getWidth();
			int imageHeight = cur_bitmap.getHeight();
	
			// Scale to the frame's width, or to its height for landscape images. Example: a
			// 1000×600 image in a 300×300 frame scales by 0.5 to 500×300, so imageMidX is 250.
			float scale = (clipWidth * 1.0f) / imageWidth;	//宽缩放量
			if (imageWidth > imageHeight) {
				scale = (clipHeight * 1.0f) / imageHeight;	//高缩放量
			}
			
			//缩放后图片的宽高的一半
			float imageMidX = (imageWidth * scale) / 2;
			// imageMidY also adds getCustomTopBarHeight, and that amount is taken off the vertical
			// shift below.
			float imageMidY = clipview.getCustomTopBarHeight() + (imageHeight * scale) / 2;
			
			img_clippic.setScaleType(ImageView.ScaleType.MATRIX);
			//缩放
			matrix.postScale(scale, scale);
			//平移
			matrix.postTranslate(midX - imageMidX, midY - imageMidY);
	
			img_clippic.setImageMatrix(matrix);
			img_clippic.setImageBitmap(cur_bitmap);
		} else {
			((pubapplication) getApplication()).showpubToast("当前图片加载有错，请重新选择图片！");
			ClipPicture.this.finish();
			return;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
        //状态，如按下，移动，等  				
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        //如果是第一个触摸点            
		case MotionEvent.ACTION_DOWN:
			// A first finger snapshots the matrix and the start point and begins a drag.
			savedMatrix.set(matrix);                    
			start.set(event.getX(), event.getY());                   
			mode = DRAG;                    
			break;             
		// Lifting any finger ends the gesture, since ACTION_UP falls through to the same case; a
		// finger that stays down does not resume dragging until a new ACTION_DOWN.
		case MotionEvent.ACTION_UP:             
			//放开触摸点           
		case MotionEvent.ACTION_POINTER_UP:                   
			mode = NONE;                   
			break;             
		case MotionEvent.ACTION_POINTER_DOWN:                   
			//按下第二个触摸点                  
			oldDist = spacing(event);                    
			// Zoom starts only when the fingers are more than 10 px apart, which also keeps the
			// later division by oldDist away from tiny values.
			if (oldDist > 10f) {                            
				savedMatrix.set(matrix);                            
				midPoint(mid, event);                            
				mode = ZOOM;                    
			}                  
			break;             
		case MotionEvent.ACTION_MOVE:                    
			if (mode == DRAG) {                        
				// 是一个触摸点                            
				matrix.set(savedMatrix);                            
				// The offset is measured from the press point and applied to the snapshot, so the
				// image follows the finger without drift.
				matrix.postTranslate(event.getX() - start.x,event.getY() - start.y);                    
			} else if (mode == ZOOM) {                      
				// 两个触摸点                           
				float newDist = spacing(event);                            
				if (newDist > 10f) {                               
					matrix.set(savedMatrix);                                
					// Scale is relative to the distance at the second press and pivots on the
					// midpoint from that moment: 100 px growing to 150 px gives 1.5×.
					float scale = newDist / oldDist;                                
					matrix.postScale(scale, scale, mid.x,mid.y);                             
				}                   
			}                  
			break;          
		}           
		// The matrix is pushed to the view on every event, including ones that changed nothing.
		view.setImageMatrix(matrix);                  
		
		return true;  // 表示该次触屏事件响应完成，后续不再会继续向下响应其他触屏事件。
	}
	 

	/**
	 * Distance between pointers 0 and 1; called only while a second finger is down.
	 */
	private float spacing(MotionEvent event) {         
		float x = event.getX(0) - event.getX(1);          
		float y = event.getY(0) - event.getY(1);         
		return (float) Math.sqrt(x * x + y * y);     
	}      
	
	/**
	 * Writes the average of pointers 0 and 1 into the caller's point, so mid is reused rather than
	 * reallocated.
	 */
	private void midPoint(PointF point, MotionEvent event) {          
		float x = event.getX(0) + event.getX(1);          
		float y = event.getY(0) + event.getY(1);    
		point.set(x / 2, y / 2);     
	}     
	
	// 获取图片方法
	private void getBitmap() {
		// Crops the decor view's drawing cache at the ClipView frame rectangle, adding frame.top
		// from the visible display frame to the top margin. The crop becomes the shared bitmap;
		// any exception, such as a rectangle outside the cache, leaves that field null.
		try {
			final View view = getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);//让视图的cache得到更新。
			view.buildDrawingCache();
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			((pubapplication) getApplication()).c_pub_cur_main_bitmap = Bitmap.createBitmap(view.getDrawingCache(), clipview.getClipLeftMargin(),
					clipview.getClipTopMargin() + statusBarHeight, clipview.getClipWidth(), clipview.getClipHeight());
			view.destroyDrawingCache();
		} catch (Exception e) {
			((pubapplication) getApplication()).c_pub_cur_main_bitmap = null;
		}
	}
	
	/**
	 * Returns a copy rotated by tmp_xz degrees with filtering.
	 */
	private Bitmap Bitmaptorotate(Bitmap tmp_bmp, int tmp_xz) {
		Bitmap rotated_bmp=null;
		if (tmp_bmp == null) {
			rotated_bmp = null;
		} else {
			try {
				Matrix m = new Matrix();
				m.postRotate(tmp_xz);					        				        				        
		        // On success the input bitmap is recycled unless it is the app's shared main bitmap, so
		        // callers must replace their references to it with the returned bitmap. Null input or
		        // any exception returns null.
		        rotated_bmp = Bitmap.createBitmap(tmp_bmp, 0, 0, tmp_bmp.getWidth(), tmp_bmp.getHeight(), m, true);		        
		        
		        if (tmp_bmp != null && tmp_bmp != ((pubapplication) getApplication()).c_pub_cur_main_bitmap && !tmp_bmp.isRecycled()) {
		        	tmp_bmp.recycle();//回收图片所占的内存		       
		        	System.gc();
		        }
			} catch(Exception e) {
				rotated_bmp = null;
			}
		}
		return rotated_bmp;
	}	
	
	/**
	 * Drops the reference to the working bitmap without recycling it.
	 */
	private void picrecycle() {
		if (cur_bitmap != null && !cur_bitmap.isRecycled()) {
			cur_bitmap = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Detach the bitmap from the view as the activity goes away.
		img_clippic.setImageBitmap(null);	
        super.onDestroy();
    }	
	
	// 返回键:
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the image and finishes; every key then returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			img_clippic.setImageBitmap(null);			
			ClipPicture.this.finish();
		} 
		return false;
	}	
}
