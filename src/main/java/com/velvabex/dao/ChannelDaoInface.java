package com.velvabex.dao;

import android.content.ContentValues;

import com.velvabex.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作接口
 * 
 */
public interface ChannelDaoInface {



	/**
	 * 更换数据
	 * @param values
	 *            更新数据
	 * @param where
	 *            如果更新数据全部条件 不填null
	 * @return 是否更新成功
	 */
	public boolean updateCache(ContentValues values, String where,
                               String[] params);

	/**
	 * 查询列表
	 * 
	 * @param params
	 *            查询参数
	 */
	public List<Map<String,String>> listCache(String where, String[] params);
	/**
	 * 查询一条数据
	 * @param params 查询参数
	 */
	public Map<String,String> viewCache(String where, String[] params);
	/**
	 * 保存数据
	 * 
	 * @param bean 要保存的 {@link ChannelItem}
	 */
	public boolean addCache(ChannelItem bean);


	/**
	 *
	 * 删除数据
	 * @param where
	 *            条件
	 * @param params 参数
	 * @return 是否删除成功
	 */
	public boolean deleteCache(String where, String[] params);

	/**
	 * 清除feed缓存表
	 */
	public void clearFeedTable();
}
