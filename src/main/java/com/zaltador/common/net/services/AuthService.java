/*
 * Retrofit declarations for three POST endpoints: account creation returning a Token, token
 * creation returning a String, and sending an item named in the path.
 */
package com.zaltador.common.net.services;

import okhttp3.RequestBody;

import com.zaltador.invoice.businessobjects.Token;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthService {
  @POST("auth/create")
  Call<Token> createAccount(@Body RequestBody requestBody);

  @POST("token")
  Call<String> createToken(@Body RequestBody requestBody);

  /**
   * The item argument fills the {item} segment, so "abc" posts to item/abc.
   */
  @POST("item/{item}")
  Call<String> sendItem(@Path("item") String item, @Body RequestBody requestBody);
}
