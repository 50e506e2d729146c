/*
 * Holds a permission name string scoped to this app's package.
 */
package com.priratec.musikagratis;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.priratec.musikagratis.permission.C2D_MESSAGE";
	}
}
