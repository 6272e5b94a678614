package com.ixvevio.xspzf;

//网页编辑：同webmain，打开传入的c_cur_url地址
public class webeditmain extends webmain {
}
