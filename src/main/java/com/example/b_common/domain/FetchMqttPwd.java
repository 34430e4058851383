/*
 * A public-field holder for a status code, a message and nested username, password and
 * isQuizGameClick strings.
 */
package com.example.b_common.domain;

public class FetchMqttPwd {

    public int statusCode;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String username;
        public String password;
        public String isQuizGameClick;
    }
}
