package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

/**
 * 短信拦截关键词
 */
@Table(name = "keywords")
public class KeywordEntity implements IProguard {
	@Id(column = "_id")
	int id;

	@Column(column = "keyword")
	String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
