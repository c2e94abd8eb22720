package cn.com.quanefen.tomato.tv.util.network;

import java.util.ArrayList;

/**
 * The fields of one request, in the order they are added.
 */
public class ParamsList extends ArrayList<ParamsList.StringParameter> {

	/**
	 * A null value is sent as an empty field by postMethod.
	 */
	public static class StringParameter {
		public final String name;
		public final String value;

		public StringParameter(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
