/*
 * Checks ClipPicture, the crop screen, with native graphics on a 720×1280 mdpi screen. Each test
 * places a picture in the application's c_pub_cur_main_bitmap and opens the screen through start
 * with the frame width, height and mode as extras. It then reads drawn pixels through screen,
 * drives gestures through touch and inspects the bitmap that saving writes back to the same field.
 * The last test checks SimpleAdapterOne on its own.
 */
package com.ixvevio.xspzf.tools;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.xspzf.AppTest;
import com.ixvevio.xspzf.R;
import com.ixvevio.xspzf.pubapplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w720dp-h1280dp-mdpi")
public class ClipPictureTest extends AppTest {
	/**
	 * Shared with the screen: the input picture goes in here and the cropped result comes back
	 * here.
	 */
	private final pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();

	/** Another screen's way in: the picture in c_pub_cur_main_bitmap, the frame size and mode as extras. */
	private ClipPicture start(int w, int h, int where) {
		// the screen size as the main screen measures it
		app.c_pub_cur_displaymetrics = app.getResources().getDisplayMetrics().widthPixels;
		app.c_pub_cur_displaymetrics_h = app.getResources().getDisplayMetrics().heightPixels;
		Intent i = new Intent(app, ClipPicture.class).putExtra("c_go_width", w).putExtra("c_go_height", h)
				.putExtra("c_go_where", where);
		// Fails early if the screen is not declared in the manifest.
		assertNotNull(app.getPackageManager().resolveActivity(i, 0));
		return Robolectric.buildActivity(ClipPicture.class, i).setup().get();
	}

	/** 800×600: left half red, right half blue. */
	private static Bitmap picture() {
		Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		Canvas c = new Canvas(b);
		// The clip limits drawColor to x 400..800, so only the right half turns blue.
		c.clipRect(400, 0, 800, 600);
		c.drawColor(Color.BLUE);
		return b;
	}

	/** Two frames drawn: the first draw of the ClipView places the picture, the next one shows it. */
	private static Bitmap screen(Activity a) {
		View d = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		// Runs the layout that the first draw posts, so that the second draw shows the placed
		// picture.
		settle(0);
		d.draw(new Canvas(b));
		return b;
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float... xy) {
		// One pointer for each x,y pair; ids run 0..n-1, so pointer index k has id k.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int k = 0; k < n; k++) {
			pp[k] = new MotionEvent.PointerProperties();
			pp[k].id = k;
			pc[k] = new MotionEvent.PointerCoords();
			pc[k].x = xy[2 * k];
			pc[k].y = xy[2 * k + 1];
		}
		// Down and event time 0, with no meta or button state, precision 1 and zero for device,
		// edge flags, source and flags.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void cropShrinksWideFrameDrawsItAndSavesAtRequestedSize() {
		app.c_pub_cur_main_bitmap = picture();
		ClipPicture a = start(1000, 600, 1);
		// 720 wide screen: 1000×600 is shrunk to 710 wide, same ratio
		assertEquals("大小：710×425", shown(a, R.id.img_clippic_tkdx));
		Bitmap s = screen(a);
		// picture fitted to the frame's height, centred in it; frame border white, outside dimmed
		int midY = (48 + 1224) / 2;
		assertEquals(Color.RED, s.getPixel(200, midY));
		assertEquals(Color.BLUE, s.getPixel(500, midY));
		// x 4 falls on the white border of the frame, not on the picture.
		assertEquals(Color.WHITE, s.getPixel(4, midY));
		assertEquals(Color.RED, s.getPixel(200, 424));
		// Rows 424 and 420 lie on either side of the picture's top edge.
		assertNotEquals(Color.RED, s.getPixel(200, 420));
		// another frame and back: the first one fits the screen again
		a.findViewById(R.id.img_clippic_qh_c).performClick();
		a.findViewById(R.id.img_clippic_qh_a).performClick();
		assertEquals("大小：710×425", shown(a, R.id.img_clippic_tkdx));
		screen(a);
		a.findViewById(R.id.ray_clippic_save).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		Bitmap out = app.c_pub_cur_main_bitmap;
		// Saved at the requested 1000×600 rather than the 710×425 shown; the strip near x 50 has
		// no picture and is black.
		assertEquals(1000, out.getWidth());
		assertEquals(600, out.getHeight());
		assertEquals(Color.BLACK, out.getPixel(50, 300));
		assertEquals(Color.RED, out.getPixel(300, 5));
		assertEquals(Color.BLUE, out.getPixel(700, 595));
		// the other frames are 100 narrower than the shrunk one, or at most 600 wide; saved at the size shown
		a = start(1000, 600, 1);
		a.findViewById(R.id.img_clippic_qh_b).performClick();
		assertTrue(shown(a, R.id.img_clippic_tkdx).startsWith("大小：610×"));
		a.findViewById(R.id.img_clippic_qh_c).performClick();
		assertEquals("大小：600×400", shown(a, R.id.img_clippic_tkdx));
		screen(a);
		a.findViewById(R.id.ray_clippic_save).performClick();
		assertEquals(600, app.c_pub_cur_main_bitmap.getWidth());
		assertEquals(400, app.c_pub_cur_main_bitmap.getHeight());
	}

	@Test
	public void frameSizesFollowTheModeAndKeepThePicture() {
		app.c_pub_cur_main_bitmap = picture();
		ClipPicture a = start(300, 300, 2);
		screen(a);
		// Copied so that the value stays fixed while the view's own matrix changes later.
		Matrix placed = new Matrix(((ImageView) a.findViewById(R.id.img_clippic)).getImageMatrix());
		assertEquals(View.GONE, a.findViewById(R.id.img_clippic_qh_c).getVisibility());
		a.findViewById(R.id.img_clippic_qh_b).performClick();
		assertEquals("大小：480×90", shown(a, R.id.img_clippic_tkdx));
		ViewGroup content = a.findViewById(android.R.id.content);
		// The rebuilt ClipView is the second child of the content and carries the new height of
		// 90.
		assertEquals(2, content.getChildCount());
		assertEquals(90, ((ClipView) content.getChildAt(1)).getClipHeight());
		// Choosing the current frame again only shows a toast.
		a.findViewById(R.id.img_clippic_qh_b).performClick();
		assertEquals("当前图框就是大小：480×90", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.img_clippic_qh_a).performClick();
		assertEquals("大小：300×300", shown(a, R.id.img_clippic_tkdx));
		// a rebuilt frame leaves the picture where it was
		screen(a);
		assertEquals(placed, ((ImageView) a.findViewById(R.id.img_clippic)).getImageMatrix());
		// mode 2 with a 480 wide frame: no 480×90 choice
		app.c_pub_cur_main_bitmap = picture();
		assertEquals(View.GONE, start(480, 300, 2).findViewById(R.id.img_clippic_qh_b).getVisibility());
		// other modes: 100 narrower and as tall as the picture area (at most 800); screen width (at most 600)
		app.c_pub_cur_main_bitmap = picture();
		// In mode 1 with a 300 frame, b is 200×800 and c is 600×100.
		a = start(300, 300, 1);
		a.findViewById(R.id.img_clippic_qh_b).performClick();
		assertEquals("大小：200×800", shown(a, R.id.img_clippic_tkdx));
		a.findViewById(R.id.img_clippic_qh_c).performClick();
		assertEquals("大小：600×100", shown(a, R.id.img_clippic_tkdx));
		// mode 0: no frame controls
		app.c_pub_cur_main_bitmap = picture();
		assertEquals(View.GONE, start(300, 300, 0).findViewById(R.id.lay_clippic_btn).getVisibility());
	}

	@Test
	public void rotatePanAndPinchMoveThePictureThatIsCropped() {
		Bitmap given = app.c_pub_cur_main_bitmap = picture();
		ClipPicture a = start(300, 300, 1);
		screen(a);
		ImageView iv = a.findViewById(R.id.img_clippic);
		a.findViewById(R.id.ray_clippic_xz).performClick();
		assertFalse(given.isRecycled()); // still the app's picture until the crop is saved
		// Rotating turns 800×600 into a picture 600 wide on a new bitmap, while the app's bitmap
		// is left unrecycled.
		assertEquals(600, ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		float[] m0 = new float[9], m = new float[9];
		iv.getImageMatrix().getValues(m0);
		// A one-finger drag of (50,30) moves the translation by exactly that amount.
		touch(iv, MotionEvent.ACTION_DOWN, 100, 100);
		touch(iv, MotionEvent.ACTION_MOVE, 150, 130);
		touch(iv, MotionEvent.ACTION_UP, 150, 130);
		iv.getImageMatrix().getValues(m);
		assertEquals(m0[Matrix.MTRANS_X] + 50, m[Matrix.MTRANS_X], 0.01);
		assertEquals(m0[Matrix.MTRANS_Y] + 30, m[Matrix.MTRANS_Y], 0.01);
		touch(iv, MotionEvent.ACTION_DOWN, 100, 100);
		// The second pointer goes down at index 1, 100 px from the first; spreading them to 150 px
		// apart scales by 150/100 = 1.5.
		touch(iv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(iv, MotionEvent.ACTION_MOVE, 75, 100, 225, 100);
		touch(iv, MotionEvent.ACTION_UP, 75, 100);
		iv.getImageMatrix().getValues(m);
		assertEquals(m0[Matrix.MSCALE_X] * 1.5f, m[Matrix.MSCALE_X], 0.001);
		// frame 300×300 at (210,438) in the picture's view; the turned picture (red on top) moved and zoomed
		// about (150,100) now starts 30 px right of the frame's left and 214 px below its top
		a.findViewById(R.id.ray_clippic_save).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		Bitmap out = app.c_pub_cur_main_bitmap;
		assertEquals(300, out.getWidth());
		// Red lies below row 214, as the comment above says, and black lies outside the moved
		// picture.
		assertEquals(Color.RED, out.getPixel(150, 250));
		assertEquals(Color.BLACK, out.getPixel(150, 200));
		assertEquals(Color.BLACK, out.getPixel(20, 250));
	}

	@Test
	public void withoutPictureItSaysSoAndCloses() {
		// No picture: the screen shows a toast and finishes at once.
		app.c_pub_cur_main_bitmap = null;
		ClipPicture a = start(300, 300, 1);
		assertEquals("当前图片加载有错，请重新选择图片！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		app.c_pub_cur_main_bitmap = picture();
		a = start(300, 300, 1);
		// The return button finishes with RESULT_CANCELED and saves nothing.
		a.findViewById(R.id.btn_clippic_return).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
	}

	/** Nothing in the app uses SimpleAdapterOne yet: its rows in a ListView. */
	@Test
	public void simpleAdapterOneStylesTitleRows() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// The first two texts get the title style, white text on a bitmap background; the third
		// gets the plain style.
		for (String t : new String[] { "A", "◎热门", "深圳市" }) {
			data.add(Collections.singletonMap("t", t));
		}
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(a);
		SimpleAdapterOne ad = new SimpleAdapterOne(a, data, R.layout.city_list_item_4, new String[] { "t" },
				new int[] { R.id.txt_list_item_4 });
		lv.setAdapter(ad);
		a.setContentView(lv);
		settle(0);
		for (int k = 0; k < 3; k++) {
			TextView row = (TextView) lv.getChildAt(k);
			assertEquals(k < 2 ? Color.WHITE : Color.BLACK, row.getCurrentTextColor());
			assertEquals(k < 2, row.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		}
		// a title row reused for a plain one gets the plain style back
		TextView again = (TextView) ad.getView(2, lv.getChildAt(0), lv);
		assertEquals(Color.BLACK, again.getCurrentTextColor());
		assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) again.getBackground()).getColor());
	}
}
