package com.quanodex.mingshi.work.inter;

/**
 * 获取值 <br/>
 * 
 * 
 */
public interface IValue {

	/**
	 * 获取处理后的值
	 * 
	 * @return
	 */
	public String value();

}
