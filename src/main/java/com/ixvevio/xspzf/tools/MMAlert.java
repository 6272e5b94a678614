/*
 * Builds and shows a list dialog in one call. A tap on an item reports that item's index to the
 * OnAlertSelectId callback, while the negative button only closes the dialog and calls nothing.
 */
package com.ixvevio.xspzf.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvevio.xspzf.R;

/** 列表选择对话框 */
public final class MMAlert {

	/**
	 * whichButton is the zero-based index of the tapped entry in items.
	 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	private MMAlert() {
	}

	/** items 为选项，exit 为取消按钮文字（null 时用“取消”）；点选项回调其序号 */
	public static Dialog showAlert(final Context context, final String title, final String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (alertDo != null) {
					alertDo.onClick(which);
				}
			}
		});
		builder.setNegativeButton(exit != null ? exit : context.getString(R.string.quxiao_btn), null);
		AlertDialog dialog = builder.create();
		dialog.show();
		// The dialog is already showing when it is returned, so the caller can dismiss it later.
		return dialog;
	}
}
