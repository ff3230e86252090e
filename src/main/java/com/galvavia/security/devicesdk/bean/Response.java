/*
 * Mutable holder for a result's secret, generated ID, error code, success flag and message.
 */
package com.galvavia.security.devicesdk.bean;

public class Response {
    public String secret;  //私钥
    public String suuid;  //生成的唯一ID
    public String expCode;  //返回错误码
    public boolean isSuccess;
    public String message;
}
