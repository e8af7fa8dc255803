/*
 * Login history in a local SQLite table. initDatabase creates the open helper once, saveLoginUser
 * upserts one row per uid with the current time, and release closes the connection. The table is
 * created when the helper first opens the database, on the first write. Writes before initDatabase
 * are dropped silently.
 */
package com.seldenix.component.core.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.utils.LogUtil;

/**
 * Local login history (SQLite): one row per account with its last login time.
 */
public class UserHistoryDbManager {
    private static final String DB_NAME = "xsdk_user_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "login_history";

    private static UserHistoryDbManager mInstance;

    private SQLiteOpenHelper mHelper;

    private UserHistoryDbManager() {
    }

    public static UserHistoryDbManager getInstance() {
        if (mInstance == null) {
            synchronized (UserHistoryDbManager.class) {
                if (mInstance == null) {
                    mInstance = new UserHistoryDbManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void initDatabase(Context context) {
        if (mHelper != null) {
            return;
        }
        // The application context is kept, so the helper does not hold on to the Activity that
        // called init.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // uid is the primary key, which lets INSERT OR REPLACE swap an account's old row
                // for its new one.
                db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, user_name TEXT,"
                        + " visitor INTEGER NOT NULL DEFAULT 0, login_time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Records a login of the account (a later login of the same uid replaces its row).
     */
    public synchronized void saveLoginUser(XUser user) {
        if (mHelper == null || user == null || user.getUid() == null) {
            return;
        }
        try {
            // Values are bound as arguments rather than pasted into the SQL; visitor is stored as
            // 1 or 0 and login_time as epoch milliseconds.
            mHelper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE
                            + " (uid, user_name, visitor, login_time) VALUES (?, ?, ?, ?)",
                    new Object[]{user.getUid(), user.getUserName(), user.isVisitorModel() ? 1 : 0,
                            System.currentTimeMillis()});
        } catch (Exception e) {
            // Errors are logged and swallowed, so a failed history write does not interrupt the
            // login that called it.
            LogUtil.e("save login history fail: " + e);
        }
    }

    /**
     * Closes the database; the next write opens it again.
     */
    public synchronized void release() {
        if (mHelper != null) {
            mHelper.close();
        }
    }
}
