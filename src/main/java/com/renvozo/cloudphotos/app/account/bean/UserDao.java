/*
 * Maps User to the eleven-column USER table for greenDAO's AbstractDao. Each column has one
 * position used in four places that must agree: the CREATE TABLE order, the 1-based bind indexes
 * in bindValues, the 0-based cursor offsets in both readEntity methods, and the ordinals in
 * Properties. Only the scalar fields are stored; User's facebook and weixin objects are neither
 * written nor read here.
 */
package com.renvozo.cloudphotos.app.account.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order below must match the bind indexes in bindValues, the offsets in
        // readEntity and the ordinals in UserDao.Properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, creating over an existing USER table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'AVATAR' TEXT," + // 2: avatar
                "'PHONE' TEXT," + // 3: phone
                "'PHONE_CC' TEXT," + // 4: phone_cc
                "'EMAIL' TEXT," + // 5: email
                "'GENDER' INTEGER," + // 6: gender
                "'COUNTRY_ID' INTEGER," + // 7: country_id
                "'PROVINCE_ID' INTEGER," + // 8: province_id
                "'CITY_ID' INTEGER," + // 9: city_id
                "'IS_AUTO_NAME' INTEGER);"); // 10: is_auto_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first sets every parameter to NULL. Each null field below then just skips its
        // bind and is stored as NULL, not as a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the column ordinal plus one: _id is column 0 and binds at 1, email
            // is column 5 and binds at 6. A null id leaves _id NULL, so SQLite picks the row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String phone_cc = entity.getPhone_cc();
        if (phone_cc != null) {
            stmt.bindString(5, phone_cc);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            // Integer columns go through bindLong; the int widens to long without loss, and
            // readEntity reads it back with getInt.
            stmt.bindLong(7, gender);
        }
 
        Integer country_id = entity.getCountry_id();
        if (country_id != null) {
            stmt.bindLong(8, country_id);
        }
 
        Integer province_id = entity.getProvince_id();
        if (province_id != null) {
            stmt.bindLong(9, province_id);
        }
 
        Integer city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindLong(10, city_id);
        }
 
        Integer is_auto_name = entity.getIs_auto_name();
        if (is_auto_name != null) {
            stmt.bindLong(11, is_auto_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start anywhere in a wider cursor; with offset 3, the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so NULL stays null in the Integer and String
        // fields. The values are passed positionally, so this order must match User's full
        // constructor.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone_cc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // country_id
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // province_id
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // city_id
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // is_auto_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing User in place, overwriting all eleven fields, nulls included.
        // Unlike the constructor path, any facebook and weixin objects already on the entity are
        // kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone_cc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCountry_id(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProvince_id(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCity_id(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIs_auto_name(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Example: a User with a null id that SQLite inserts as row 12 gets id 12 here, so a later
        // update targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * In each Property, the first argument is the ordinal used for offsets and binds, the
         * fourth marks the primary key, and the last is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Phone_cc = new Property(4, String.class, "phone_cc", false, "PHONE_CC");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Gender = new Property(6, Integer.class, "gender", false, "GENDER");
        public final static Property Country_id = new Property(7, Integer.class, "country_id", false, "COUNTRY_ID");
        public final static Property Province_id = new Property(8, Integer.class, "province_id", false, "PROVINCE_ID");
        public final static Property City_id = new Property(9, Integer.class, "city_id", false, "CITY_ID");
        public final static Property Is_auto_name = new Property(10, Integer.class, "is_auto_name", false, "IS_AUTO_NAME");
    }
}
