/*
 * Keeps the commands a subclass registers and applies each page lifecycle step to all of them in
 * registration order. bind adds the observer and its resume form also resumes them, unbind pauses
 * them, and release removes the observer and destroys them. A call affects only commands
 * registered before it.
 */
package com.alrilia.net.http.model;

import com.alrilia.net.http.NetHandler;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 模型基类：持有一个页面的请求命令，并把页面作为观察者绑定到它们
 */
public class JsonModel<T extends NetHandler> {
	private final ArrayList<T> cmds = new ArrayList<T>();

	/** 登记一个请求命令 */
	protected void registerCmd(T cmd) {
		cmds.add(cmd);
	}

	/** 页面开始观察所有命令 */
	public void bind(Observer observer) {
		for (T cmd : cmds) {
			cmd.addObserver(observer);
		}
	}

	/**
	 * 观察并恢复所有命令：resumeCode 是页面名的hashCode，页面只处理带自己resumeCode的回调；暂停时收到的结果此时送达
	 */
	public void bind(Observer observer, int resumeCode) {
		bind(observer);
		for (T cmd : cmds) {
			cmd.onResume(resumeCode);
		}
	}

	/** 暂停所有命令，结果留到下次bind时送达 */
	public void unbind(Observer observer) {
		for (T cmd : cmds) {
			cmd.onPause();
		}
	}

	/** 页面销毁：不再观察，取消并释放所有命令 */
	public void release(Observer observer) {
		for (T cmd : cmds) {
			cmd.deleteObserver(observer);
			cmd.onDestroy();
		}
	}
}
