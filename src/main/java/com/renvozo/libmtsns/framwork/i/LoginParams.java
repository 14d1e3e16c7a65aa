package com.renvozo.libmtsns.framwork.i;

/**
 * 授权参数基类，见 {@link Platform#authorize(LoginParams)}
 */
public abstract class LoginParams extends Platform.ShareParams {
}
