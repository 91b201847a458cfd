package com.zaltador.invoice.businesslogic.helper;

import T4.D_2;
import T4.z_2;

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
        Call<ResultInt> signup(@Part("name") D_2 name, @Part("email") D_2 email, @Part("password") D_2 password);
    }

    public interface Pdf
    {
        /**
         * Parts are sent in parameter order: the unnamed file part first, then the named fields.
         */
        @Multipart
        @POST("send/pdf")
        Call<Result> send(@Part z_2.c_2 file
                , @Part("versioncode") D_2 versionCode
                , @Part("name") D_2 name
                , @Part("from") D_2 from
                , @Part("company") D_2 company
                , @Part("to") D_2 to
                , @Part("message") D_2 message
                , @Part("sendcopy") D_2 sendcopy
                , @Part("documenttype") D_2 documenttype
                , @Part("documenttypelabel") D_2 documenttypelabel
                , @Part("language") D_2 language
                , @Part("emailsignature") D_2 emailsignature);
    }

    public interface Feedback
    {
        @Multipart
        @POST("send/feedback")
        Call<Result> send(@Part("from") D_2 from, @Part("companyName") D_2 companyName, @Part("message") D_2 message);
    }
}
