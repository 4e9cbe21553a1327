package com.beltavia.maplocation.ui.chart;

import android.content.Context;
import android.view.View;

/**
 * The common interface that all the demo charts have to implement.
 */
public interface IDemoChart {
  /** The key for the name of a demo chart. */
  public static final String NAME = "name";
  /** The key for the description of a demo chart. */
  public static final String DESC = "desc";

  /**
   * Returns the chart name.
   * 
   * @return the chart name
   */
  String getName();

  /**
   * Returns the chart description.
   * 
   * @return the chart description
   */
  String getDesc();

  /**
   * Executes the chart demo.
   * 
   * @param context the context
   * @return the built chart view
   */
  View execute(Context context);
  
}
