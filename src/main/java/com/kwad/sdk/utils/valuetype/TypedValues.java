/*
 * Defines a family of small value holders, each tagged with a one-byte type code. The abstract
 * base stores an offset. The primitive subclasses add a boolean, int, float, long or double, and
 * the span subclasses add a start, a length, a raw flag and an object. Each concrete class returns
 * its own code from getType: boolean 1, int 2, float 3, long 4, double 5, string span 6, object
 * span 7 and reference span 8. A reader can therefore switch on the code and cast to the matching
 * class. Constructors store their arguments as given and check nothing.
 */
package com.kwad.sdk.utils.valuetype;

final class TypedValues
{
    static final class ReferenceSpan
            extends SpanValue
    {

        ReferenceSpan(int start, int offset, Object value,
                      int length, boolean isRaw)
        {
            super(start, offset, value, length, isRaw);
        }

        @Override
        final byte getType()
        {
            return 8;
        }
    }

    static final class ObjectSpan
            extends SpanValue
    {

        ObjectSpan(int start, int offset, Object value,
                   int length, boolean isRaw)
        {
            super(start, offset, value, length, isRaw);
        }

        @Override
        final byte getType()
        {
            return 7;
        }
    }

    static final class StringSpan
            extends SpanValue
    {

        /**
         * The parameter is narrowed to String, but it lands in the inherited Object field, so a
         * reader must still cast after seeing code 6.
         */
        StringSpan(int start, int offset, String value,
                   int length, boolean isRaw)
        {
            super(start, offset, value, length, isRaw);
        }

        @Override
        final byte getType()
        {
            return 6;
        }
    }

    /**
     * Leaves getType abstract, so only its three concrete subclasses carry a code. A span is never
     * tagged on its own.
     */
    static abstract class SpanValue extends TypedValue
    {

        int length;
        boolean isRaw;
        Object value;
        int start;

        /**
         * Also sets the inherited offset. Start, length and the raw flag are stored with no range
         * check against each other or the offset.
         */
        SpanValue(int st, int off, Object val,
                  int len, boolean flag)
        {
            start = st;
            offset = off;
            value = val;
            length = len;
            isRaw = flag;
        }
    }

    static final class DoubleValue extends TypedValue
    {

        double value;

        DoubleValue(int off, double val)
        {
            offset = off;
            value = val;
        }

        @Override
        final byte getType()
        {
            return 5;
        }
    }

    static final class LongValue extends TypedValue
    {

        long value;

        LongValue(int off, long val)
        {
            offset = off;
            value = val;
        }

        @Override
        final byte getType()
        {
            return 4;
        }
    }

    static final class FloatValue extends TypedValue
    {

        float value;

        FloatValue(int off, float val)
        {
            offset = off;
            value = val;
        }

        @Override
        final byte getType()
        {
            return 3;
        }
    }

    static final class IntValue extends TypedValue
    {

        int value;

        IntValue(int off, int val)
        {
            offset = off;
            value = val;
        }

        @Override
        final byte getType()
        {
            return 2;
        }
    }

    static final class BooleanValue extends TypedValue
    {

        boolean value;

        BooleanValue(int off, boolean val)
        {
            offset = off;
            value = val;
        }

        @Override
        final byte getType()
        {
            return 1;
        }
    }

    static abstract class TypedValue
    {

        /**
         * Set by every concrete constructor shown. It stays 0 only if a subclass constructor skips
         * it.
         */
        int offset;

        TypedValue()
        {
        }

        /**
         * Codes run 1 to 8 with no repeats and no zero, so 0 never names a valid type here.
         */
        abstract byte getType();
    }

}
