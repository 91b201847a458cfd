/*
 * Groups Retrofit interfaces for multipart POST calls: a signup with name, email and password, a
 * PDF send carrying the file and eleven text fields, and a feedback send. Each text field is a
 * RequestBody part named by its annotation, and the abstract outer class only gathers the
 * interfaces.
 */
package com.zaltador.invoice.businesslogic.helper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.zaltador.invoice.businesslogic.helper.wsresult.Result;
import com.zaltador.invoice.businesslogic.helper.wsresult.ResultInt;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public abstract class WsHelper
{

    public interface Signup
    {
        @Multipart
        @POST("json/auth/create")
        Call<ResultInt> signup(@Part("name") RequestBody name, @Part("email") RequestBody email, @Part("password") RequestBody password);
    }

    public interface Pdf
    {
        @Multipart
        @POST("send/pdf")
        Call<Result> send(@Part MultipartBody.Part file
                , @Part("versioncode") RequestBody versionCode
                , @Part("name") RequestBody name
                , @Part("from") RequestBody from
                , @Part("company") RequestBody company
                , @Part("to") RequestBody to
                , @Part("message") RequestBody message
                , @Part("sendcopy") RequestBody sendcopy
                , @Part("documenttype") RequestBody documenttype
                , @Part("documenttypelabel") RequestBody documenttypelabel
                , @Part("language") RequestBody language
                , @Part("emailsignature") RequestBody emailsignature);
    }

    public interface Feedback
    {
        @Multipart
        @POST("send/feedback")
        Call<Result> send(@Part("from") RequestBody from, @Part("companyName") RequestBody companyName, @Part("message") RequestBody message);
    }
}
