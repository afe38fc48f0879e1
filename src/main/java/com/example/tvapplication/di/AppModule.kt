/*
 * Supplies the app-wide network objects to Hilt's singleton component: one ApiService built on an
 * OkHttp client and a Gson converter, and an IDataSource that wraps that service. The service
 * reads the settings store twice over: the base URL once, when it is built, and the token on every
 * request.
 */
package com.example.tvapplication.di

import android.content.Context
import com.example.tvapplication.api.ApiDataSource
import com.example.tvapplication.api.ApiService
import com.example.tvapplication.api.IDataSource
import com.example.tvapplication.data.SettingsPreferences
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit on the base-URL setting, with the kept token sent as a bearer token.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideApiService(@ApplicationContext context: Context): ApiService {
        val preferences = SettingsPreferences.getPreferences(context)
        // The interceptor reads the token when each request goes out, so a token saved after this
        // client is built is still sent.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = preferences.getString(SettingsPreferences.TOKEN, null)
            val request = chain.request().newBuilder()
            // A null or empty token sends the request with no Authorization header.
            if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
            chain.proceed(request.build())
        }.build()
        // Maps camelCase field names to snake_case JSON keys, e.g. a field displayName reads the
        // key display_name.
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        return Retrofit.Builder()
            .baseUrl(preferences.getString(SettingsPreferences.BASE_URL, null) ?: SettingsPreferences.DEFAULT_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideDataSource(@ApplicationContext context: Context, apiService: ApiService): IDataSource =
        ApiDataSource(context, apiService)
}
