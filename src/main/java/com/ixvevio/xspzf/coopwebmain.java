package com.ixvevio.xspzf;

//合作网页显示：同webmain，打开传入的c_cur_url地址
public class coopwebmain extends webmain {
}
