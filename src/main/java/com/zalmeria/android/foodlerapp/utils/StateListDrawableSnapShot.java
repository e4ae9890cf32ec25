/*
 * Reads the internal layout of a StateListDrawable by reflection: its private mStateListState
 * object, the state-set arrays held in that object's mStateSets field, and the child drawables
 * returned by its getChildren method. takeSnapShot must run first; every other method dereferences
 * mStateListState and fails with a NullPointerException otherwise. Reflection failures are
 * rethrown as unchecked RuntimeException.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StateListDrawableSnapShot {
    private Object mStateListState;
    int[][] mStateSets;

    /**
     * getDeclaredField looks only at the exact runtime class, so a subclass of StateListDrawable
     * that does not itself declare mStateListState ends in NoSuchFieldException, rethrown here.
     */
    public void takeSnapShot(StateListDrawable stateListDrawable) {
        try {
            Field mStateListStateField = stateListDrawable.getClass().getDeclaredField("mStateListState");
            mStateListStateField.setAccessible(true);
            mStateListState = mStateListStateField.get(stateListDrawable);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads the array on demand; getStateSet and getStateCount call this only while mStateSets is
     * still null.
     */
    public void getStateSetArray() {
        try {
            Field mStateSetArray = mStateListState.getClass().getDeclaredField("mStateSets");
            mStateSetArray.setAccessible(true);
            mStateSets = (int[][]) mStateSetArray.get(mStateListState);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public int[] getStateSet(int index) {
        if (mStateSets == null) {
            getStateSetArray();
        }
        return mStateSets[index];
    }

    public int getStateCount() {
        if (mStateSets == null) {
            getStateSetArray();
        }
        return mStateSets.length;
    }

    /**
     * getMethod finds only public methods, inherited ones included; any failure, including a bad
     * cast, is wrapped in a RuntimeException, and an index outside the children array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Drawable getStateDrawable(int index) {
        Drawable[] children;
        try {
            Method getChildren = mStateListState.getClass().getMethod("getChildren");
            children = (Drawable[]) getChildren.invoke(mStateListState);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        return children[index];
    }
}
