package com.torvira.artist.util;

/**
 *存储 String 配色方案
 *字体颜色统一值
 *
 */
public class FontColor {
	
	// "#c9c9c9" 灰色
	/** 标题字体颜色 值 */
	public static String TITLE_FONTCOLOR = "#c9c9c9";
	

	/** "#6c6c6c" 深灰色*/
	/** 价格、时间、字体颜色 值 */
	public static String NUMBER_FONTCOLOR = "#6c6c6c";
	

	/** "#c9c9c9" 灰色*/
	/** 列表 字体颜色 值 */
	public static String LIST_FONTCOLOR = "#c9c9c9";
	

	/** "#b8b8b8" 灰色*/
	/**本地音乐--排序方式等 图标*/
	public static String GALLEY_SEL = "#b8b8b8";
	
	/** "#a2ff00" 绿色*/
	/**本地音乐--排序方式等 图标选中状态*/
	public static String GALLEY_SELED = "#a2ff00";
	

	/** "#c9c9c9" 灰色*/
	/** 数据项 字体颜色 值 */
	public static String CONTENT_FONTCOLOR = "#c9c9c9";

	/** 未读短消息 */
	public static String MYMESSAGE_NOREAD_FONTCOLOR = "#c9c9c9";
	/** 已读短消息 */
	public static String MYMESSAGE_READED_FONTCOLOR = "#8b8b8b";

	/** "#b2b1b1" 灰色*/
	/** //歌词默认字体颜色 */
	public static String LRC_NORMAL_FONT_COLOR = "#b2b1b1";

	/** "#a2ff00" 绿色*/
	/** //歌词选中字体颜色 */
	public static String LRC_SELECT_FONT_COLOR = "#a2ff00";
	
	/** "#c9c9c9" 灰色*/
	/** 所有咨询日期字颜色 */
	public static String INFORMATION_DATE_FONTCOLOR = "#c9c9c9";
	
	/** "#474747" 深灰色*/
	/*微博、 下载中、已完成--背景图*/
	public static String WEIBO_DOWN_BACKGROUNDCOLOR = "#474747";
	
	/** "#bebebe" 灰色*/
	/** 微博等 下载等 算总个数条数 */
	public static String WEIBO_DOWN_FONTCOLOR = "#bebebe";
	
	/** ""#ffffff"" 白色*/
	/** 登录 忘记密码 注册 字体颜色 */
	public static String LOGIN_FORGETPASS_BTN_FONTCOLOR = "#ffffff";
	
	/** "#ffffff" 白色*/
	/** 按钮字体-----------正常*/
	public static String BTN_FONTCOLOR = "#ffffff";
	
	/** "#ffffff" 白色*/
	/** 更多收音机等 频道 字体-----------正常*/
	public static String MORE_CHANNEL_TITLE_FONTCOLOR = "#ffffff";
	
	/** "#6e6e6e" 深灰色*/
	/** 来源 小字体颜色*/
	public static String NEWS_LITTLESOURCE_FONTCOLOR = "#6e6e6e";
	
	/** "#ffffff" 白色*/
	/** 保存提示框  保存 字体颜色*/
	public static String SAVE_FONTCOLOR = "#ffffff";
	
	/** "#ffffff" 白色*/
	/** 添加文字水印 顶部  字体颜色*/
	public static String ADD_TXTIMG_FONTCOLOR = "#ffffff";
	
}
