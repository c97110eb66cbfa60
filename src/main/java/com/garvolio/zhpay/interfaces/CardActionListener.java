package com.garvolio.zhpay.interfaces;

/**
 * @ClassName CardActionListener.java<br>
 * @Description SDK事件监听器<br>
 */
public interface CardActionListener {
	/**
	 * 获取SDK回调信息
	 * 
	 * @param resultCode 事件码 1=+号点击事件 3=跳回客户端
	 * @param message 事件附带信息 1=add_card
	 */
	void onAction(int resultCode, String message);
}
