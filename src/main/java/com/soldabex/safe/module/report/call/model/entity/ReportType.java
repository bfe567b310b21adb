/*
 * Call report categories, each with a display name and a numeric code equal to its position.
 */
package com.soldabex.safe.module.report.call.model.entity;

public enum ReportType
{
	Other("其他", 0), Swindle("诈骗电话", 1), Harass("骚扰电话", 2), Express("快递送餐", 3), Intermediary(
			"房产中介",
			4), Promotion("广告推销", 5), Taxi("出租车", 6);

	private String mName;
	private int mType;

	public final String getName()
	{
		return mName;
	}

	public final int getType()
	{
		return mType;
	}

	private ReportType(String name, int type)
	{
		mName = name;
		mType = type;
	}

	@Override
	public final String toString()
	{
		return mType + "_" + mName;
	}

	/**
	 * Matches by ordinal, which equals the type code here; an unknown value such as 9 returns
	 * Other.
	 */
	public static ReportType getValue(int ordinal)
	{
		for (int i = 0; i < values().length; i++)
		{
			if (values()[i].ordinal() == ordinal)
			{
				return values()[i];
			}
		}
		return Other;
	}

}
