/*
 * Declares the backend endpoints as Retrofit suspend functions, grouped into onboarding, plans,
 * lines, subscription and credits, messages, and calls. Paths are relative to the client's base
 * URL. A null Query or Field value is left out of the request, not sent as empty. A non-2xx status
 * throws HttpException, which safeApiCall turns into Resource.Error.
 */
package network

import com.solvetor.secondphone.models.responses.AreasResponse
import com.solvetor.secondphone.models.responses.BuyPackageData
import com.solvetor.secondphone.models.responses.CallStatus
import com.solvetor.secondphone.models.responses.CallToken
import com.solvetor.secondphone.models.responses.CountriesResponse
import com.solvetor.secondphone.models.responses.Message
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.models.responses.OnboardingResponse
import com.solvetor.secondphone.models.responses.PhoneNumbersResponse
import com.solvetor.secondphone.models.responses.PlansResponse
import com.solvetor.secondphone.models.responses.RenamePhone
import com.solvetor.secondphone.models.responses.SelectPhone
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.buy_addtional_number.BuyAdditionalNumber
import com.solvetor.secondphone.models.responses.conversation.ConversationsResponse
import com.solvetor.secondphone.models.responses.delete_number.DeleteNumber
import com.solvetor.secondphone.models.responses.manage_plans.PlansByCountry
import com.solvetor.secondphone.models.responses.packages.PackagesResponse
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import com.solvetor.secondphone.models.responses.recent_calls.RecentCallsResponse
import com.solvetor.secondphone.models.responses.send_message.SendMessage
import com.solvetor.secondphone.models.responses.send_message_status.SendMessageStatus
import com.solvetor.secondphone.models.responses.settings.Settings
import com.solvetor.secondphone.models.responses.subscription.SubscriptionResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's backend. Reads are GETs with query parameters, changes are form POSTs; every answer is
 * a ResponseObject or ResponseList envelope. Repositories call these through safeApiCall.
 */
interface Api {
    // Onboarding: countries, number types, areas, numbers, subscription

    @GET("countries")
    suspend fun getCountries(@Query("list_type") listType: String): ResponseObject<CountriesResponse>

    /**
     * The country id is placed in the path and URL-encoded as one segment; the reply is a list
     * envelope, not an object.
     */
    @GET("countries/{country_id}/number-types")
    suspend fun getNumberTypes(@Path("country_id") countryId: String): ResponseList<NumberType>

    /**
     * Areas for one country and number type; every argument is non-null, so all three go into the
     * query string.
     */
    @GET("areas")
    suspend fun getAvailableAreas(
        @Query("country_id") countryId: String,
        @Query("phone_type_id") numberTypeId: Int,
        @Query("ab_plans") abPlans: String
    ): ResponseObject<AreasResponse>

    /** areaId is "" when the country has no areas. */
    @GET("numbers/available")
    suspend fun getAvailablePhoneNumbers(
        @Query("country_id") countryId: String,
        @Query("phone_type_id") numberTypeId: Int,
        @Query("area_id") areaId: String,
        @Query("ab_plans") abPlans: String
    ): ResponseObject<PhoneNumbersResponse>

    // Plans: for a number (cached or fresh), for a country id, for a country code

    @GET("plans/cached")
    suspend fun getCachedPlans(
        @Query("country_id") countryId: String,
        @Query("country_code") countryCode: String,
        @Query("phone_type_id") numberTypeId: Int,
        @Query("lines") lines: String?
    ): ResponseObject<PlansResponse>

    /**
     * Same parameters as getCachedPlans but a different path; the lines parameter is omitted from
     * the URL when null.
     */
    @GET("plans")
    suspend fun getAvailablePlans(
        @Query("country_id") countryId: String,
        @Query("country_code") countryCode: String,
        @Query("phone_type_id") numberTypeId: Int,
        @Query("lines") lines: String?
    ): ResponseObject<PlansResponse>

    /**
     * Returns the same OnboardingResponse shape as getPlansForOnBoarding, selected by country id
     * instead of country code.
     */
    @GET("plans/geo")
    suspend fun getGeoPlans(
        @Query("country_id") countryId: String,
        @Query("ab_plans") abPlans: String
    ): ResponseObject<OnboardingResponse>

    /**
     * Both query values are required strings; an empty string is still sent as an empty parameter.
     */
    @GET("plans/onboarding")
    suspend fun getPlansForOnBoarding(
        @Query("ab_plans") abPlans: String,
        @Query("country_code") countryCode: String
    ): ResponseObject<OnboardingResponse>

    /**
     * Each Field becomes a name=value pair in a form-encoded body. All six are non-null Strings,
     * so swapping two arguments still compiles and only the server notices.
     */
    @FormUrlEncoded
    @POST("subscribe")
    suspend fun subscribe(
        @Field("plan_id") planId: String,
        @Field("transaction_id") transactionId: String,
        @Field("original_transaction_id") originalTransactionId: String,
        @Field("purchase_token") purchaseToken: String,
        @Field("phone_number") phoneNumber: String,
        @Field("area_id") areaId: String
    ): ResponseObject<SubscriptionResponse>

    // The user's lines

    @FormUrlEncoded
    @POST("numbers/buy")
    suspend fun buyAdditionalNumber(
        @Field("plan_id") planId: String,
        @Field("transaction_id") transactionId: String,
        @Field("purchase_token") purchaseToken: String,
        @Field("original_transaction_id") originalTransactionId: String,
        @Field("phone_number") phoneNumber: String,
        @Field("area_id") areaId: String
    ): ResponseObject<BuyAdditionalNumber>

    /**
     * A null id leaves the id parameter out of the URL. The reply is grouped by country, the shape
     * NumberSession.numbersByCountry holds.
     */
    @GET("numbers")
    suspend fun getPurchasedNumbers(@Query("id") id: Int?): ResponseList<PurchasedNumberByCountry>

    /** phone is the line's id. */
    @FormUrlEncoded
    @POST("numbers/rename")
    suspend fun renamePhone(@Field("phone") phone: String, @Field("name") name: String): ResponseObject<RenamePhone>

    /**
     * Uses the same phone field name as renamePhone and deleteNumber.
     */
    @FormUrlEncoded
    @POST("numbers/select")
    suspend fun selectPhone(@Field("phone") phone: String): ResponseObject<SelectPhone>

    /**
     * Posts the line in the phone field; the reply carries a DeleteNumber result.
     */
    @FormUrlEncoded
    @POST("numbers/delete")
    suspend fun deleteNumber(@Field("phone") phone: String): ResponseObject<DeleteNumber>

    // Subscription, settings and credits

    @GET("subscriptions")
    suspend fun fetchPlans(): ResponseList<PlansByCountry>

    /**
     * Read-only GET with no parameters; the reply is a Settings object envelope.
     */
    @GET("settings")
    suspend fun getSettings(): ResponseObject<Settings>

    /**
     * No parameters; the reply lists the packages inside a PackagesResponse.
     */
    @GET("packages")
    suspend fun getPackages(): ResponseObject<PackagesResponse>

    /**
     * All three fields are nullable, and Retrofit leaves any null one out of the form body.
     */
    @FormUrlEncoded
    @POST("packages/purchase")
    suspend fun purchasePackage(
        @Field("package_id") packageId: String?,
        @Field("order_id") orderId: String?,
        @Field("purchase_token") purchaseToken: String?
    ): ResponseObject<BuyPackageData>

    // Messages; phoneNumber is the foreign number, id the user's line

    @GET("conversations")
    suspend fun getConversations(): ResponseObject<ConversationsResponse>

    /**
     * The envelope's payload is a plain string, not a model type.
     */
    @FormUrlEncoded
    @POST("conversations/delete")
    suspend fun deleteConversation(@Field("id") id: String): ResponseObject<String>

    /**
     * Both values go into the query and are URL-encoded; the reply is a list envelope of messages.
     */
    @GET("messages")
    suspend fun getConversationMessages(
        @Query("phone_number") phoneNumber: String,
        @Query("phone_id") id: String
    ): ResponseList<Message>

    /**
     * Keyed the same way as getConversationMessages, by the foreign number and the user's line id.
     */
    @GET("messages/status")
    suspend fun getMessageSendStatus(
        @Query("phone_number") phoneNumber: String,
        @Query("phone_id") id: String
    ): ResponseObject<SendMessageStatus>

    /**
     * The message text travels in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("messages/send")
    suspend fun sendMessage(
        @Field("phone_number") phoneNumber: String,
        @Field("phone_id") id: String,
        @Field("body") body: String
    ): ResponseObject<SendMessage>

    /** The conversation screen hands the selected message's id here. */
    @FormUrlEncoded
    @POST("messages/delete")
    suspend fun deleteMessages(@Field("id") messageId: String): ResponseObject<String>

    // Calls

    @GET("calls/token")
    suspend fun getCallToken(): ResponseObject<CallToken>

    /**
     * Both values may be null, and then each is left out of the URL.
     */
    @GET("calls/status")
    suspend fun getCallStatus(
        @Query("to") toPhone: String?,
        @Query("from_phone_id") fromPhoneId: String?
    ): ResponseObject<CallStatus>

    /**
     * No parameters; the recent calls come wrapped in a RecentCallsResponse.
     */
    @GET("calls")
    suspend fun getRecentCalls(): ResponseObject<RecentCallsResponse>
}
