/*
 * Backs a list view with article rows kept in a Vector of ListViewModel. addBaiKeListView appends
 * one parsed record, clean empties the list, and getView binds a recycled row view to the model at
 * that position. Row images go through ImageManager2 at a square of half the screen width, and
 * rows without a picture show no_pic. Neither addBaiKeListView nor clean calls
 * notifyDataSetChanged, so the caller must call it after changing the data.
 */
package com.ixvevio.xspzf;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

/** 文章列表（ListmainSP 的推荐列表）：每行标题、图片、作者、日期、阅读数 */
public class ListMasterAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty Vector so getCount and clean still work when the constructor receives
	 * null models.
	 */
	private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
	private Context mContext;
	/**
	 * Screen width in pixels; half of it becomes both decode dimensions for each row image.
	 */
	private int c_cur_displaymetrics;

	/**
	 * @param models         起始数据（可为 null）
	 * @param context        所在界面
	 * @param handler        未用（ListmainSP 传 null）
	 * @param gridView       显示列表的 GridView（未用）
	 * @param loadView       加载中浮层（未用）
	 * @param type           列表类型（ListmainSP 传 ""，未用）
	 * @param displaymetrics 屏幕宽度（像素），用于图片解码大小
	 * @param app            pubapplication（未用）
	 */
	public ListMasterAdapter(Vector<ListViewModel> models, Context context, Handler handler,
			GridView gridView, View loadView, String type, int displaymetrics, pubapplication app) {
		// A non-null vector is kept by reference, not copied, so later changes through either
		// reference show up in both.
		if (models != null) {
			mModels = models;
		}
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.c_cur_displaymetrics = displaymetrics;
	}

	/** 加一条文章（参数顺序同 ListmainSP.webwzspdatatoxml） */
	public void addBaiKeListView(int list_model_sort, String db_sort, String db_id, String db_uid,
			String db_username, String db_userpic, String db_usersex, String db_title, String db_pic,
			String db_date, String db_count, String db_tj, String db_desc, String db_ms, String db_kyjf,
			String db_yyjf, String db_areano, String db_areaname, String db_fx, int tmp_lm) {
		// Only some of the parameters are copied into the model; the rest are accepted to keep the
		// call shape.
		ListViewModel model = new ListViewModel();
		model.list_model_sort = list_model_sort;
		model.list_model_lb = db_sort;
		model.list_model_id = db_id;
		model.list_model_user = db_uid;
		model.list_model_username = db_username;
		model.list_model_userpic = db_userpic;
		model.list_model_usersex = db_usersex;
		model.list_model_title = db_title;
		model.list_model_pic = db_pic;
		model.list_model_date = db_date;
		model.list_model_count = db_count;
		model.list_model_desc = db_desc;
		// A non-numeric db_ms falls back to 0. For example, " 1 " trims to 1, and "x" gives 0.
		try {
			model.list_model_isms = Integer.parseInt(db_ms.trim());
		} catch (NumberFormatException e) {
			model.list_model_isms = 0;
		}
		model.list_model_kyjf = db_kyjf;
		model.list_model_area = db_areano;
		model.list_model_areaname = db_areaname;
		mModels.add(model);
	}

	public void clean() {
		mModels.clear();
	}

	public int getCount() {
		return mModels.size();
	}

	/**
	 * A position at or past the end gives null instead of an exception.
	 */
	public Object getItem(int position) {
		if (position >= getCount())
			return null;
		return mModels.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow the current order rather than the article.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their child views cached in a ViewHolder tag; recycled rows
		// reuse that tag.
		if (view == null) {
			holder = new ViewHolder();
			// Passing parent with false takes the layout params from the parent without attaching
			// the row, which the list does itself.
			view = mInflater.inflate(R.layout.list_master_item, parent, false);
			holder.vh_pic = (ImageView) view.findViewById(R.id.img_lmi_pic);
			holder.vh_title = (TextView) view.findViewById(R.id.txt_lmi_title);
			holder.vh_author = (TextView) view.findViewById(R.id.txt_lmi_author);
			holder.vh_date = (TextView) view.findViewById(R.id.txt_lmi_date);
			holder.vh_count = (TextView) view.findViewById(R.id.txt_lmi_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// There is no bounds check here, unlike getItem; the list only asks for positions below
		// getCount.
		ListViewModel model = mModels.get(position);
		holder.vh_title.setText(model.list_model_title);
		holder.vh_author.setText(model.list_model_username);
		holder.vh_date.setText(model.list_model_date);
		holder.vh_count.setText(model.list_model_count);
		// An empty or one-character path counts as no picture. On a 720 px wide screen, the image
		// decodes at 360 by 360.
		if (model.list_model_pic.length() > 1) {
			ImageManager2.from(mContext).displayImage(holder.vh_pic, model.list_model_pic, R.drawable.no_pic,
					c_cur_displaymetrics / 2, c_cur_displaymetrics / 2, 0, 0);
		} else {
			Glide.clear(holder.vh_pic); // 复用的行可能还有未完成的图片请求
			holder.vh_pic.setImageResource(R.drawable.no_pic);
		}
		return view;
	}

	/**
	 * Holds the five child views so findViewById runs only once per inflated row.
	 */
	private static final class ViewHolder {
		ImageView vh_pic;
		TextView vh_title;
		TextView vh_author;
		TextView vh_date;
		TextView vh_count;
	}
}
