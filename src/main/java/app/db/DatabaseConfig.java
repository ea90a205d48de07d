/*
 * Holds database settings as public fields; DatabaseManager.initialize reads context and
 * cacheSize, falling back to a default cache size when cacheSize is zero or negative.
 */
package app.db;

import android.content.Context;

import java.util.List;

import app.db.handler.TypeHandler;

/**
 * 数据库配置者
 */
public class DatabaseConfig {
    /**
     * 数据库文件名称
     */
    public String databaseName;

    /**
     * 数据库存放位置
     */
    public String path;

    /**
     * 数据库版本
     */
    public int version;

    /**
     * 缓存容量
     */
    public int cacheSize;

    /**
     * Model 子类
     */
    public List<Class<? extends Model>> modelClasses;

    /**
     * TypeHandler 子类
     */
    public List<Class<? extends TypeHandler>> tableClasses;

    public Context context;

    /**
     * Only the context is assigned here; other fields keep Java defaults until set directly.
     */
    public DatabaseConfig(Context mContext, ConfigBuilder builder) {
        context=mContext;
    }
}
