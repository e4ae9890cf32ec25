package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;

import java.util.List;

/**
 * Lets a builder expose the models nested inside the one it builds, so they can be stored
 * alongside it.
 */
public interface NestedModelProvider {

  /**
   * Retrieve any nested models that belong to this model object
   */
  @NonNull public List<ModelObject> getNestedModels();

}
