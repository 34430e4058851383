/*
 * Holds MQTT connection settings and topic strings as mutable static fields; the server address
 * can be overridden at launch through the springrain.mqtt system property.
 */
package com.example.b_common.mqtt;

public class ConfigMqtt{
	/** 服务器端口地址 **/
	public static String SERVER_URI = System.getProperty("springrain.mqtt", "tcp://203.0.113.10:1883");
	public static String MQTT_LOGIN_NAME = "YOUR_MQTT_USERNAME";
	public static String MQTT_LOGIN_PSW = "YOUR_MQTT_PASSWORD";
	public static String MQTT_SUBMIT_KEY = "/star/";
	/**直播聊天室key**/
	public static String MQTT_SUBMIT_KEY_CHAT = "/star/chat_";
	public static String MQTT_SUBMIT_KEY_SCORE = "/star/update_live_list_date";
	public static String MQTT_SUBMIT_KEY_ONLINE = "_OnlineNumber";
}
