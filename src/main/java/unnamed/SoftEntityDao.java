/*
 * A single, lazily created DAO for SoftEntity rows, built on QueryBuilderDao and adding a lookup
 * by package name.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

/**
 * 操作软件信息表
 */
public final class SoftEntityDao extends QueryBuilderDao<SoftEntity>
{
  private static SoftEntityDao instance;

  private SoftEntityDao(Context context)
  {
    super(context);
  }

  public static SoftEntityDao getInstance(Context context)
  {
    // Only the first caller's context is used. Later calls ignore their argument and return the
    // same instance.
    if (instance == null)
      instance = new SoftEntityDao(context);
    return instance;
  }

  @Override
  public final long count2()
  {
    return super.count2();
  }

  public final SoftEntity findByPackageName(String packageName)
  {
    QueryBuilder query = QueryBuilder.create(SoftEntity.class);
    // Adds a condition that packageName equals the given value, and the row is fetched through
    // queryOne.
    query.where("packageName", "=", packageName);
    return super.queryOne(query);
  }
}
