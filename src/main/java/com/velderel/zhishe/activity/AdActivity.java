package com.velderel.zhishe.activity;

import com.common.view.AdActivity2;

/**
 * 广告页（首页轮播、热门页横幅）：与 AdActivity2 相同，显示 extra "url" 的网页
 */
public class AdActivity extends AdActivity2 {
}
