package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * Init values for the analysis modules; none is packaged, so nothing here is read.
 */
public class AppInitParams implements Serializable {
}
