package com.fenbetix;

import android.net.Uri;
import android.view.KeyEvent;

import com.e4a.runtime.Objects;
import com.e4a.runtime.annotations.SimpleDataElement;
import com.e4a.runtime.annotations.SimpleObject;
import com.e4a.runtime.components.impl.android.n1.u6309u94ae;
import com.e4a.runtime.components.impl.android.n1.u6309u94aeImpl;
import com.e4a.runtime.components.impl.android.n15.u6d4fu89c8u6846;
import com.e4a.runtime.components.impl.android.n15.u6d4fu89c8u6846Impl;
import com.e4a.runtime.components.impl.android.n2.u7f16u8f91u6846;
import com.e4a.runtime.components.impl.android.n2.u7f16u8f91u6846Impl;
import com.e4a.runtime.components.impl.android.n4.u56feu7247u6846;
import com.e4a.runtime.components.impl.android.n4.u56feu7247u6846Impl;
import com.e4a.runtime.components.impl.android.u7a97u53e3Impl;
import com.e4a.runtime.components.u7a97u53e3;
import com.e4a.runtime.events.EventDispatcher;
import com.e4a.runtime.parameters.BooleanReferenceParameter;
import com.e4a.runtime.u5bf9u8bddu6846u7c7b;
import com.e4a.runtime.u5e94u7528u64cdu4f5c;
import com.e4a.runtime.u7b97u672fu8fd0u7b97;
import com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b;
import com.e4a.runtime.variants.ByteVariant;
import com.e4a.runtime.variants.DoubleVariant;
import com.e4a.runtime.variants.IntegerVariant;

@SimpleObject
public class MainWindow extends u7a97u53e3Impl {
	@SimpleDataElement
	public static u7a97u53e3 主窗口;
	@SimpleDataElement
	public u6d4fu89c8u6846 浏览;
	@SimpleDataElement
	public u56feu7247u6846 图片框1;
	@SimpleDataElement
	public u6309u94ae 按钮2;
	@SimpleDataElement
	public u7f16u8f91u6846 编辑框1;

	public void 主窗口$创建完毕() {
		// 此方法将在窗口被创建完毕后被自动调用。
		浏览.跳转("http://m.shop.example/");
		u5e94u7528u64cdu4f5c.弹出提示("正在加载,请稍候...");
	}

	public void 浏览$载入完毕(String arg1) {
		// 此方法将在浏览框控件完成对某网页的加载操作后被自动调用。
		浏览.可视(true);
	}

	public void 浏览$进度改变(int arg1) {
		// 此方法将在浏览框控件产生进度改变时被自动调用。
		if (!(浏览.取地址().equals("http://m.shop.example/"))) {
			编辑框1.可视(true);
			图片框1.可视(true);
		} else {
			编辑框1.可视(false);
			图片框1.可视(false);
		}
	}

	public void 按钮2$被单击() {
		// 此方法将在按钮控件被单击时被自动调用。
		u5e94u7528u64cdu4f5c.弹出提示("正在加载,请稍候...");
		浏览.跳转("http://m.shop.example/?m=search&a=index&k=" + Uri.encode(编辑框1.内容()));
	}

	public void 编辑框1$获得焦点() {
		// 此方法将在编辑框控件获得焦点时被自动调用。
		if (编辑框1.内容().equals("请输入您要找的关键词")) {
			编辑框1.内容("");
		}
	}

	public void 主窗口$按下某键(int key,
			BooleanReferenceParameter consumed) {
		// 此方法将在窗口的某个按键被按下时被自动调用。
		boolean 屏蔽 = consumed.get();
		// 当消耗按键时，consumed表示是否消耗该按键，为真将不执行系统该按键事件，为假将执行系统该按键事件。

		// 返回键
		if (key == KeyEvent.KEYCODE_BACK) {
			屏蔽 = true;
			if(浏览.取地址().equals("http://m.shop.example/")){
			if (IntegerVariant.getIntegerVariant(u5bf9u8bddu6846u7c7b.信息框2("提示", "是否退出购物助手", "是", "否"))
					.cmp(ByteVariant.getByteVariant((byte) 0)) == 0) {
				u5e94u7528u64cdu4f5c.结束程序();
			}
			}else{
				浏览.后退();
			}
		}
		// 回车键
		if (key == KeyEvent.KEYCODE_ENTER) {
			performSearch();
		}
		consumed.set(屏蔽);
		// 此处将事件处理权返还给系统，否则系统事件将被全线废除。
	}

	public void performSearch() {
		u5e94u7528u64cdu4f5c.弹出提示("正在加载,请稍候...");
		浏览.跳转("http://m.shop.example/?m=search&a=index&k=" + Uri.encode(编辑框1.内容()));
	}

	public MainWindow() {
		Objects.initializeProperties(this);
		$define();
	}

	 public void $define() {
		 主窗口 = this;

		 /*<Properties>*/
		 this.标题("E4A");
		 this.背景颜色(0xffffffff);
		 this.布局(IntegerVariant.getIntegerVariant(4));
		 this.显示方式(1);
		 this.背景图片("6sjkd.png");
		 this.可否滚动(false);
		 /*</Properties>*/

			/*<Initialization>*/
		this.浏览 = new u6d4fu89c8u6846Impl(this);
		Objects.initializeProperties(this.浏览);
		this.图片框1 = new u56feu7247u6846Impl(this);
		Objects.initializeProperties(this.图片框1);
		this.按钮2 = new u6309u94aeImpl(this);
		Objects.initializeProperties(this.按钮2);
		this.编辑框1 = new u7f16u8f91u6846Impl(this);
		Objects.initializeProperties(this.编辑框1);
			/*</Initialization>*/

			/*<InitializationView>*/
		this.浏览.左边((int) u7b97u672fu8fd0u7b97
				.取整(ByteVariant.getByteVariant((byte) (0)).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.浏览.顶边((int) u7b97u672fu8fd0u7b97
				.取整(ByteVariant
						.getByteVariant((byte) (0))
						.mul(IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.浏览.宽度((int) u7b97u672fu8fd0u7b97.取整(ByteVariant
				.getByteVariant((byte) (1)).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.浏览.高度((int) u7b97u672fu8fd0u7b97
				.取整(DoubleVariant
						.getDoubleVariant(1.002)
						.mul(IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.浏览.可视(false);
		this.图片框1.左边((int) u7b97u672fu8fd0u7b97
				.取整(ByteVariant.getByteVariant((byte) (0)).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.图片框1.顶边((int) u7b97u672fu8fd0u7b97
				.取整(ByteVariant
						.getByteVariant((byte) (0))
						.mul(IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.图片框1.宽度((int) u7b97u672fu8fd0u7b97.取整(ByteVariant
				.getByteVariant((byte) (1)).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.图片框1.高度((int) u7b97u672fu8fd0u7b97
				.取整(DoubleVariant
						.getDoubleVariant(0.07)
						.mul(IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.图片框1.背景颜色(0xff0088ff);
		this.图片框1.显示方式(1);
		this.图片框1.图像("tytry5.png");
		this.图片框1.可视(false);
		this.按钮2
				.左边((int) u7b97u672fu8fd0u7b97.取整(DoubleVariant.getDoubleVariant(0.825D).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.按钮2
				.顶边((int) u7b97u672fu8fd0u7b97
						.取整(ByteVariant
								.getByteVariant((byte) (0))
								.mul(IntegerVariant
										.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
												.取屏幕高度()
												- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.按钮2
				.宽度((int) u7b97u672fu8fd0u7b97.取整(DoubleVariant.getDoubleVariant(0.175D).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.按钮2
				.高度((int) u7b97u672fu8fd0u7b97.取整(DoubleVariant.getDoubleVariant(0.07D).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.按钮2.标题(" ");
		this.按钮2.字体颜色(0xff000000);
		this.按钮2.粗体(false);
		this.按钮2.斜体(false);
		this.按钮2.对齐方式(7);
		this.按钮2.字体大小(9);
		this.按钮2.图片("");
		this.按钮2.按下图片("");
		this.按钮2.弹起图片("");
		this.按钮2.可用(true);
		this.按钮2.透明度(0);
		this.按钮2.可视(true);
		this.编辑框1.左边((int) u7b97u672fu8fd0u7b97.取整(ByteVariant
				.getByteVariant((byte) (0)).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.编辑框1.顶边((int) u7b97u672fu8fd0u7b97
				.取整(ByteVariant
						.getByteVariant((byte) (0))
						.mul(IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.编辑框1
				.宽度((int) u7b97u672fu8fd0u7b97.取整(DoubleVariant.getDoubleVariant(0.825D).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕宽度()))));
		this.编辑框1
				.高度((int) u7b97u672fu8fd0u7b97.取整(DoubleVariant.getDoubleVariant(0.07D).mul(
						IntegerVariant.getIntegerVariant(u7cfbu7edfu76f8u5173u7c7b
								.取屏幕高度()
								- u7cfbu7edfu76f8u5173u7c7b.取状态栏高度()))));
		this.编辑框1.内容("请输入您要找的关键词");
		this.编辑框1.字体颜色(0xff000000);
		this.编辑框1.粗体(false);
		this.编辑框1.斜体(false);
		this.编辑框1.字体大小(9);
		this.编辑框1.可用(true);
		this.编辑框1.输入方式(1);
		this.编辑框1.对齐方式(4);
		this.编辑框1.可停留焦点(true);
		this.编辑框1.背景图片("");
		this.编辑框1.透明度(0);
		this.编辑框1.可视(false);
			/*</InitializationView>*/

			/*<IDE-Event>*/
		EventDispatcher.registerEvent(this, "浏览", "载入完毕");
		EventDispatcher.registerEvent(this, "按钮2", "被单击");
		EventDispatcher.registerEvent(this, "浏览", "进度改变");
		EventDispatcher.registerEvent(this, "编辑框1", "获得焦点");
		EventDispatcher.registerEvent(this, "主窗口", "按下某键");
		EventDispatcher.registerEvent(this, "主窗口", "创建完毕");
			/*</IDE-Event>*/
		主窗口.创建完毕();
		浏览.创建完毕();
		图片框1.创建完毕();
		按钮2.创建完毕();
		编辑框1.创建完毕();
	}


}
