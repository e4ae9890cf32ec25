package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An enum with no constants, used only as a holder for static helpers.
 */
public enum MockRandom {
  ; // no instances
  /**
   * Fixed seed 0 makes every run produce the same sequence, so results depend on the order of
   * calls.
   */
  public static final Random RANDOM = new Random(0);

  /**
   * Ids start at 1 and never repeat within a process, even across threads.
   */
  private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

  /** Returns the next Mock specific unique identifier */
  public static <T> Fid<T> nextId(@NonNull Class<T> classToken) {
    return new Fid<>(classToken, NEXT_ID.getAndIncrement());
  }

  /** Returns a random choice from among the options specified */
  public static <T> T choice(@NonNull T[] collection) {
    // An empty array makes nextInt(0) throw IllegalArgumentException.
    return collection[RANDOM.nextInt(collection.length)];
  }
}
