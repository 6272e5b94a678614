/*
 * A plain mutable record for one list row. Every text field defaults to an empty string and both
 * ints to 0, so an unset field never holds null.
 */
package com.ixvevio.xspzf;

/** 列表一行的数据（ListMasterAdapter 与 Xspzfmain 的视频列表共用） */
public class ListViewModel {
	public int list_model_sort = 0; // 行类别：13 文章，15 视频
	public String list_model_id = "";
	public String list_model_lb = ""; // 文章分类（c_sort）
	public String list_model_title = "";
	public String list_model_pic = "";
	public String list_model_http = "";
	public String list_model_user = "";
	public String list_model_username = "";
	public String list_model_userpic = "";
	public String list_model_usersex = "";
	public String list_model_area = "";
	public String list_model_areaname = "";
	public String list_model_date = "";
	public String list_model_sdate = "";
	public String list_model_count = "";
	public String list_model_desc = "";
	/**
	 * Filled from db_ms in ListMasterAdapter; text that does not parse becomes 0.
	 */
	public int list_model_isms = 0;
	public String list_model_kyjf = "";
	public String list_model_monery = "";
	public String list_model_isfs = "";
	public String list_model_wxid = "";
	public String list_model_remark = "";
}
