/*
 * Hibernate custom type that stores an enum in a nullable INTEGER column, using reflection on
 * methods named in the mapping. setParameterValues must run before anything else, because it
 * resolves the enum class and both methods; until then every field is null. On write, the
 * identifier method's number goes into the column. On read, the static valueOf method turns the
 * column's int back into a constant, and SQL NULL maps both ways to a null field. Enum constants
 * are immutable singletons, so copying, caching and merging pass the same object through
 * unchanged.
 */
package com.evvato.rms.dao.hibernate;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;

/**
 * Stores an enum as an integer column. Parameters: {@code enumClassName}, {@code identifierMethod}
 * (the enum method that gives the stored number, by default {@code ordinal}) and
 * {@code valueOfMethod} (the static enum method that turns the number back into the constant, by
 * default {@code valueOf}, i.e. the enums' {@code valueOf(int)}).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericEnumUserType implements UserType, ParameterizedType {

    private Class<? extends Enum> enumClass;

    private Method identifierMethod;

    private Method valueOfMethod;

    @Override
    public void setParameterValues(Properties parameters) {
        String enumClassName = parameters.getProperty("enumClassName");
        try {
            // A class that is not an enum makes asSubclass throw ClassCastException, which the
            // catch below does not turn into a HibernateException.
            enumClass = Class.forName(enumClassName).asSubclass(Enum.class);
            identifierMethod = enumClass.getMethod(parameters.getProperty("identifierMethod", "ordinal"));
            // The converter is looked up with the identifier's return type as its one parameter.
            // With the default ordinal, that means an enum-declared valueOf(int); the built-in
            // valueOf(String) does not match and ends up in the catch.
            valueOfMethod = enumClass.getMethod(parameters.getProperty("valueOfMethod", "valueOf"),
                    identifierMethod.getReturnType());
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new HibernateException("Cannot map enum " + enumClassName, e);
        }
    }

    @Override
    public int[] sqlTypes() {
        return new int[] { Types.INTEGER };
    }

    @Override
    public Class returnedClass() {
        return enumClass;
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull is what tells a null column apart from a
        // stored 0.
        int value = rs.getInt(names[0]);
        if (rs.wasNull()) {
            return null;
        }
        try {
            // Passing null as the target invokes the method statically. The int is boxed to
            // Integer, and reflection unboxes it again for an int parameter.
            return valueOfMethod.invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new HibernateException("Cannot read " + enumClass.getName() + " " + value, e);
        }
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException {
        if (value == null) {
            st.setNull(index, Types.INTEGER);
            return;
        }
        try {
            // The identifier method has to return a numeric type; its value is narrowed to int
            // with intValue.
            st.setInt(index, ((Number) identifierMethod.invoke(value)).intValue());
        } catch (ReflectiveOperationException e) {
            throw new HibernateException("Cannot write " + value, e);
        }
    }

    @Override
    public boolean equals(Object x, Object y) {
        // Identity comparison works because each enum constant exists once, and two nulls compare
        // equal.
        return x == y;
    }

    @Override
    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    @Override
    public Object deepCopy(Object value) {
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public Serializable disassemble(Object value) {
        // Enums are always Serializable, so the cache holds the constant itself and assemble hands
        // it back as is.
        return (Serializable) value;
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    @Override
    public Object replace(Object original, Object target, Object owner) {
        return original;
    }
}
