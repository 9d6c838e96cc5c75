/*
 * An empty serializable class with no fields or methods, so its instances carry no data.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class StoreInfo implements Serializable {

}
