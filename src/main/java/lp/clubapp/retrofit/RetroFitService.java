/*
 * Declares each request the app makes to the club server as a Retrofit method; ApiUtils turns the
 * interface into a live client. That client's timeout (10, 30 or 60 seconds) depends on which
 * ApiUtils factory the caller used, not on the endpoint. Most paths are relative "index.php?tag="
 * strings resolved against ApiUtils.BASE_URL, so the tag rides in the query string while
 * @FormUrlEncoded methods send their @Field values as a form body. Methods that take @Url go to
 * whatever address the caller passes. Each returned Call runs once through execute or enqueue, so
 * a retry needs clone().
 */
package lp.clubapp.retrofit;

import java.util.Map;

import lp.clubapp.model_class.ChangePasswordModelClass;
import lp.clubapp.model_class.MemberDetails_ModelClass.MemberDetails;
import lp.clubapp.model_class.PayGuestFee_modelClass.SetectGuestDate;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.model_class.active_sports.ActiveSports;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.ads.ListOfAds;
import lp.clubapp.model_class.affiliated_club.AffiliatedResponse;
import lp.clubapp.model_class.announcements.AnnouncementAPI;
import lp.clubapp.model_class.area.GetArea;
import lp.clubapp.model_class.banner_images.BannerResponse;
import lp.clubapp.model_class.banquet_hall_modelclass.Banquet;
import lp.clubapp.model_class.booking_details_sports_health.ClubProducts;
import lp.clubapp.model_class.booking_slot_daily_products.BookingSlotOfDailyProductsAPI;
import lp.clubapp.model_class.call_to_actions.CallToActionsAPIHome;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.club_order_details.ClubOrderDetailByOrderIdAPI;
import lp.clubapp.model_class.club_product_type.ClubProductType;
import lp.clubapp.model_class.club_products_by_id_facilities.ClubProductByIdAPI;
import lp.clubapp.model_class.events_model_class.EventResponse;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.forgot_password.ForgotPasswordModelClass;
import lp.clubapp.model_class.gallery_image_videos.GetEventGalleryImagesByIdNewAPI;
import lp.clubapp.model_class.gallery_images.Gallery;
import lp.clubapp.model_class.getMemberID_modelclass.MemberID;
import lp.clubapp.model_class.get_all_category.GetAllCategory;
import lp.clubapp.model_class.get_location.GetLocation;
import lp.clubapp.model_class.get_parent_sub_category.GetParentSubCateogory;
import lp.clubapp.model_class.get_payment_methods.GetPaymentList;
import lp.clubapp.model_class.guest_history_detail_modelclass.GetGuestOrderDetails;
import lp.clubapp.model_class.guest_history_modelclass.GetGuestOrderList;
import lp.clubapp.model_class.guestpass_modelclass.GetGuestLatestEntryPass;
import lp.clubapp.model_class.health_home.HealthHome;
import lp.clubapp.model_class.lawns.LawnsBooking;
import lp.clubapp.model_class.managing_committee.ManagingCommitteeResponse;
import lp.clubapp.model_class.notification_model_class.AllNotificationByUser;
import lp.clubapp.model_class.order_history.OrderHistoryClass;
import lp.clubapp.model_class.order_history_details.OrderHistoryDetailsClass;
import lp.clubapp.model_class.pending_dues.PendingDuesDetailsAPI;
import lp.clubapp.model_class.pop_up.PopupAd;
import lp.clubapp.model_class.product_history_modelclass.ProductHistory;
import lp.clubapp.model_class.product_history_virtual_card.CoachingVirtualCardsClass;
import lp.clubapp.model_class.product_plan_type.ClubProductPlanType;
import lp.clubapp.model_class.register.Register;
import lp.clubapp.model_class.rooms.RoomBooking;
import lp.clubapp.model_class.secondary_membership_details.SecondaryMembershipDetails;
import lp.clubapp.model_class.slot_history.BookingSlotClubOrdersAPI;
import lp.clubapp.model_class.sports_home.SportsHome;
import lp.clubapp.model_class.update_profile.UpdateProfileModelClass;
import lp.clubapp.model_class.user_address.UserAddressModelClass;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.model_class.view_cart_summary.ViewCartSummary;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The club server's endpoints, each an index.php?tag= request relative to the "/api/" base URL of ApiUtils.
 */
public interface RetroFitService {

    // ---------------------------------------------------------------- login and registration

    @FormUrlEncoded
    @POST("index.php?tag=loginAPI")
    Call<Register> loginAPI(@Field("username") String username,
                            @Field("password") String password);

    @FormUrlEncoded
    @POST("index.php?tag=forgotPasswordAPI")
    Call<ForgotPasswordModelClass> forgotPasswordAPI(@Field("email") String email);

    /**
     * Posts email, otp and password in one form and parses the reply with the same Register type
     * that loginAPI uses.
     */
    @FormUrlEncoded
    @POST("index.php?tag=validateOTP")
    Call<Register> validateOTP(@Field("email") String email,
                               @Field("otp") String otp,
                               @Field("password") String password);

    @FormUrlEncoded
    @POST("index.php?tag=getMembershipDetails")
    Call<MemberDetails> getMembershipDetails(@Field("membership_type") String[] membershipType,
                                             @Field("membership_no") String membershipNo);

    /**
     * Uses the same repeated membership_type encoding as getMembershipDetails, but the reply is
     * parsed as a MemberID.
     */
    @FormUrlEncoded
    @POST("index.php?tag=sendRegistrationOTP")
    Call<MemberID> sendRegistrationOTP(@Field("membership_type") String[] membershipType,
                                       @Field("membership_no") String membershipNo);

    /**
     * Unlike sendRegistrationOTP, membership_type here is a single String, so at most one value is
     * sent alongside the mobile.
     */
    @FormUrlEncoded
    @POST("index.php?tag=sendRegistrationOTPForMobile")
    Call<MemberID> sendRegistrationOTPForMobile(@Field("mobile") String mobile,
                                                @Field("membership_type") String membershipType,
                                                @Field("membership_no") String membershipNo);

    /**
     * Eight form fields in one body. Any argument passed as null is left out of the body rather
     * than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("index.php?tag=callRegisterAPI")
    Call<Register> callRegisterAPI(@Field("name") String name,
                                   @Field("member_id") String memberId,
                                   @Field("password") String password,
                                   @Field("email") String email,
                                   @Field("mobile") String mobile,
                                   @Field("otp") String otp,
                                   @Field("membership_type") String membershipType,
                                   @Field("membership_no") String membershipNo);

    /**
     * user_sequence is a String here although SecondaryUserDetail holds it as an Integer, so the
     * caller converts it, e.g. 2 becomes "2". password and confirm_password are both sent as
     * given, and nothing in this declaration compares them.
     */
    @FormUrlEncoded
    @POST("index.php?tag=registerSecondaryMember")
    Call<Register> registerSecondaryMember(@Field("name") String name,
                                           @Field("user_id") String userId,
                                           @Field("email") String email,
                                           @Field("mobile") String mobile,
                                           @Field("user_sequence") String userSequence,
                                           @Field("membership_type") String membershipType,
                                           @Field("membership_no") String membershipNo,
                                           @Field("password") String password,
                                           @Field("confirm_password") String confirmPassword);

    /**
     * The reply is typed Object, so Gson yields a map in which JSON numbers become Doubles; a
     * numeric value of 12 in the reply reads back as 12.0.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getVersion")
    Call<Object> getVersion(@Field("device_type") String deviceType,
                            @Field("version") String version);

    // ---------------------------------------------------------------- profile and membership

    @FormUrlEncoded
    @POST("index.php?tag=getUserDetails")
    Call<UserDetails> getUserDetails(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("index.php?tag=updateProfile")
    Call<UpdateProfileModelClass> updateProfile(@FieldMap Map<String, String> fields);

    /**
     * The int user_id is written as decimal text, e.g. 57 becomes user_id=57. The reply reuses
     * ChangePasswordModelClass, which contactUsAPICall and banquetHallBooking also return.
     */
    @FormUrlEncoded
    @POST("index.php?tag=changePassword")
    Call<ChangePasswordModelClass> changePassword(@Field("user_id") int userId,
                                                  @Field("new_password") String newPassword,
                                                  @Field("old_password") String oldPassword);

    /**
     * Sends user_id as an int, while getUserDetails sends the same field name as a String; both
     * produce the same form text, e.g. user_id=57.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getSecondaryMembershipDetailsAPI")
    Call<SecondaryMembershipDetails> getSecondaryMembershipDetailsAPI(@Field("user_id") int userId);

    @FormUrlEncoded
    @POST("index.php?tag=getPendingDuesDetailsByUserIdAPI")
    Call<PendingDuesDetailsAPI> getPendingDuesDetailsByUserIdAPI(@Field("user_id") int userId);

    /**
     * user_id is a String here, so passing null omits the field entirely.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getAllNotificationByUser")
    Call<AllNotificationByUser> getAllNotificationByUser(@Field("user_id") String userId);

    // ---------------------------------------------------------------- club information

    @FormUrlEncoded
    @POST("index.php?tag=getAboutUsBackgroundHistory")
    Call<AboutResponse> getAboutUsBackgroundHistory(@Field("article_id") String articleId);

    /**
     * A GET with no parameters: the tag in the query string is the whole request, and there is no
     * body.
     */
    @GET("index.php?tag=getManagingCommittee")
    Call<ManagingCommitteeResponse> getManagingCommittee();

    @GET("index.php?tag=getListOfAffiliatedClubs")
    Call<AffiliatedResponse> getListOfAffiliatedClubs();

    @GET("index.php?tag=getAnnouncements")
    Call<AnnouncementAPI> getAnnouncements();

    @GET("index.php?tag=getAds")
    Call<ListOfAds> getAds();

    @GET("index.php?tag=getCallToActionsAPIHome")
    Call<CallToActionsAPIHome> getCallToActionsAPIHome();

    /**
     * Typed Object, so the reply arrives as Gson's nested maps and lists, which callers must
     * navigate by key.
     */
    @GET("index.php?tag=getListOfVendors")
    Call<Object> getListOfVendors();

    /**
     * Four text fields; the reply is read as ChangePasswordModelClass, the same type
     * changePassword returns.
     */
    @FormUrlEncoded
    @POST("index.php?tag=contactUsAPICall")
    Call<ChangePasswordModelClass> contactUsAPICall(@Field("name") String name,
                                                    @Field("email") String email,
                                                    @Field("mobile") String mobile,
                                                    @Field("message") String message);

    // ---------------------------------------------------------------- home screen

    @FormUrlEncoded
    @POST("index.php?tag=getBannerImages")
    Call<BannerResponse> getBannerImages(@Field("type") String type);

    @GET("index.php?tag=getPopUpHomePage")
    Call<PopupAd> getPopUpHomePage();

    /**
     * user_id is an int sent as decimal text; the reply is parsed into ActiveSports.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getActiveSports")
    Call<ActiveSports> getActiveSports(@Field("user_id") int userId);

    @FormUrlEncoded
    @POST
    Call<Object> openGateMethod(@Url String url,
                                @Field("user_id") int userId,
                                @Field("pi_id") String piId,
                                @Field("category_id") int categoryId,
                                @Field("mac_address") String macAddress,
                                @Field("device_type") String deviceType);

    // ---------------------------------------------------------------- events and galleries

    @GET("index.php?tag=getUpcomingEvents")
    Call<Object> getUpcomingEvents();

    /**
     * Untyped like getUpcomingEvents, so both event lists come back as Gson maps and lists.
     */
    @GET("index.php?tag=getListOfPastEvents")
    Call<Object> getListOfPastEvents();

    @FormUrlEncoded
    @POST("index.php?tag=getRecentEventArticles")
    Call<EventResponse> getRecentEventArticles(@Field("type") String type);

    /**
     * getGalleryImages, getGalleryImagesByCatId and getEventGalleryImagesById all parse into
     * Gallery, keyed by gallery_id, cat_id and event_id respectively.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getGalleryImages")
    Call<Gallery> getGalleryImages(@Field("gallery_id") String galleryId);

    @FormUrlEncoded
    @POST("index.php?tag=getGalleryImagesByCatId")
    Call<Gallery> getGalleryImagesByCatId(@Field("cat_id") String catId);

    @FormUrlEncoded
    @POST("index.php?tag=getEventGalleryImagesById")
    Call<Gallery> getEventGalleryImagesById(@Field("event_id") String eventId);

    /**
     * Takes the same event_id as getEventGalleryImagesById but parses the reply into its own type,
     * so the two results cannot be handled interchangeably.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getEventGalleryImagesByIdNew")
    Call<GetEventGalleryImagesByIdNewAPI> getEventGalleryImagesByIdNew(@Field("event_id") String eventId);

    /**
     * member_count and non_member_count are ints sent as decimal text. amount and convenience_fee
     * are Strings, so the server receives exactly the caller's formatting, e.g. "250.00".
     */
    @FormUrlEncoded
    @POST("index.php?tag=submitClubBookingEvent")
    Call<ClubOrderResponse> submitClubBookingEvent(@Field("user_id") String userId,
                                                   @Field("product_id") String productId,
                                                   @Field("comment") String comment,
                                                   @Field("convenience_fee") String convenienceFee,
                                                   @Field("amount") String amount,
                                                   @Field("member_count") int memberCount,
                                                   @Field("non_member_count") int nonMemberCount);

    // ---------------------------------------------------------------- halls, lawns and rooms

    @GET("index.php?tag=getBanquetHall")
    Call<Banquet> getBanquetHall();

    /**
     * getLawns and getRooms are parameterless GETs, each with its own reply type.
     */
    @GET("index.php?tag=getLawns")
    Call<LawnsBooking> getLawns();

    @GET("index.php?tag=getRooms")
    Call<RoomBooking> getRooms();

    /**
     * The form key is phone here, whereas contactUsAPICall uses mobile. Renaming either key
     * changes what the server receives.
     */
    @FormUrlEncoded
    @POST("index.php?tag=banquetHallBooking")
    Call<ChangePasswordModelClass> banquetHallBooking(@Field("name") String name,
                                                      @Field("email") String email,
                                                      @Field("phone") String phone,
                                                      @Field("member_type") String memberType,
                                                      @Field("hall") String hall,
                                                      @Field("date") String date,
                                                      @Field("message") String message);

    /**
     * A date range and a count as text; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getBookingRooms")
    Call<Object> getBookingRooms(@Field("product_id") String productId,
                                 @Field("booked_from_date") String bookedFromDate,
                                 @Field("booked_to_date") String bookedToDate,
                                 @Field("booking_count") String bookingCount);

    /**
     * Thirteen text fields. slots, max_booking_allowed, booking_count and category_id are Strings
     * just as Order holds them, so an Order's getters can be passed straight through.
     */
    @FormUrlEncoded
    @POST("index.php?tag=bookClubRooms")
    Call<Object> bookClubRooms(@Field("user_id") String userId,
                               @Field("ordered_for_whom") String orderedForWhom,
                               @Field("secondary_user_id") String secondaryUserId,
                               @Field("product_id") String productId,
                               @Field("booked_from_date") String bookedFromDate,
                               @Field("booked_to_date") String bookedToDate,
                               @Field("comment") String comment,
                               @Field("slots") String slots,
                               @Field("max_booking_allowed") String maxBookingAllowed,
                               @Field("booking_count") String bookingCount,
                               @Field("category_id") String categoryId,
                               @Field("amount") String amount,
                               @Field("convenience_fee") String convenienceFee);

    // ---------------------------------------------------------------- sports, health and club products

    @GET("index.php?tag=getSports")
    Call<SportsHome> getSports();

    /**
     * Posts the int id; Sport.getId returns an int, so a sport tile's id needs no conversion.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getSportsByID")
    Call<Object> getSportsByID(@Field("id") int id);

    /**
     * This GET form parses into HealthHome.
     */
    @GET("index.php?tag=getHealthFitness")
    Call<HealthHome> getHealthFitness();

    /**
     * Uses the same tag as the GET above. Java picks this overload when an int is given; it posts
     * id as a form field and returns an untyped Object.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getHealthFitness")
    Call<Object> getHealthFitness(@Field("id") int id);

    /**
     * category_id is text here and in getProductTypeCall.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getClubProductPlanType")
    Call<ClubProductPlanType> getClubProductPlanType(@Field("category_id") String categoryId);

    @FormUrlEncoded
    @POST("index.php?tag=getProductTypeCall")
    Call<ClubProductType> getProductTypeCall(@Field("category_id") String categoryId);

    /**
     * Mixes types: category_id goes as a String and user_id as an int.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getClubProducts")
    Call<ClubProducts> getClubProducts(@Field("category_id") String categoryId,
                                       @Field("user_id") int userId);

    /**
     * Three text fields narrow the product list by plan and package; the reply shares the
     * ClubProducts type with getClubProducts.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getClubProductsWithPackagePlan")
    Call<ClubProducts> getClubProductsWithPackagePlan(@Field("category_id") String categoryId,
                                                      @Field("plan_id") String planId,
                                                      @Field("package_id") String packageId);

    /**
     * product_id goes as an int here, while the booking calls below send product ids as text.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getClubProductById")
    Call<ClubProductByIdAPI> getClubProductById(@Field("product_id") int productId);

    /**
     * The reply's Data holds the Order list that is parcelled to the next screen. This variant
     * also sends category_id, while the next method sends only user_id and parses into the same
     * wrapper.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getBookingSlotClubOrdersAPI")
    Call<BookingSlotClubOrdersAPI> getBookingSlotClubOrdersAPI(@Field("user_id") int userId,
                                                               @Field("category_id") String categoryId);

    @FormUrlEncoded
    @POST("index.php?tag=getBookingSlotClubOrdersAPIWithoutCatId")
    Call<BookingSlotClubOrdersAPI> getBookingSlotClubOrdersAPIWithoutCatId(@Field("user_id") int userId);

    /**
     * Eight text fields. is_daily is a String, so the caller's exact text is sent rather than a
     * boolean.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getListOfAvailableSlots")
    Call<BookingSlotOfDailyProductsAPI> getListOfAvailableSlots(@Field("cat_id") String catId,
                                                                @Field("product_id") String productId,
                                                                @Field("booked_for_date") String bookedForDate,
                                                                @Field("is_daily") String isDaily,
                                                                @Field("max_booking_allowed") String maxBookingAllowed,
                                                                @Field("member_id") String memberId,
                                                                @Field("start_time") String startTime,
                                                                @Field("end_time") String endTime);

    /**
     * Eleven text fields; booking_date and ending_date are sent exactly as the caller formats
     * them.
     */
    @FormUrlEncoded
    @POST("index.php?tag=submitBooking")
    Call<ClubOrderResponse> submitBooking(@Field("user_id") String userId,
                                          @Field("ordered_for_whom") String orderedForWhom,
                                          @Field("full_name") String fullName,
                                          @Field("email") String email,
                                          @Field("mobile") String mobile,
                                          @Field("secondary_user_id") String secondaryUserId,
                                          @Field("product_id") String productId,
                                          @Field("booking_date") String bookingDate,
                                          @Field("ending_date") String endingDate,
                                          @Field("text_comment") String textComment,
                                          @Field("convenience_fee") String convenienceFee);

    /**
     * Carries submitBooking's fields plus slot data. max_booking_allowed, category_id and
     * booking_count can come directly from an Order's String getters.
     */
    @FormUrlEncoded
    @POST("index.php?tag=bookSlotAPIForSlot")
    Call<ClubOrderResponse> bookSlotAPIForSlot(@Field("user_id") String userId,
                                               @Field("ordered_for_whom") String orderedForWhom,
                                               @Field("full_name") String fullName,
                                               @Field("email") String email,
                                               @Field("mobile") String mobile,
                                               @Field("secondary_user_id") String secondaryUserId,
                                               @Field("product_id") String productId,
                                               @Field("booking_date") String bookingDate,
                                               @Field("ending_date") String endingDate,
                                               @Field("text_comment") String textComment,
                                               @Field("max_booking_allowed") String maxBookingAllowed,
                                               @Field("is_daily") String isDaily,
                                               @Field("slot_id") String slotId,
                                               @Field("category_id") String categoryId,
                                               @Field("booking_count") String bookingCount,
                                               @Field("convenience_fee") String convenienceFee);

    @Multipart
    @POST("index.php?tag=clubOrderAPIWithFile")
    Call<ClubOrderResponse> clubOrderAPIWithFile(@Part("user_id") RequestBody userId,
                                                 @Part("ordered_for_whom") RequestBody orderedForWhom,
                                                 @Part("full_name") RequestBody fullName,
                                                 @Part("email") RequestBody email,
                                                 @Part("mobile") RequestBody mobile,
                                                 @Part("secondary_user_id") RequestBody secondaryUserId,
                                                 @Part("product_id") RequestBody productId,
                                                 @Part("booking_date") RequestBody bookingDate,
                                                 @Part("ending_date") RequestBody endingDate,
                                                 @Part("text_comment") RequestBody textComment,
                                                 @Part("convenience_fee") RequestBody convenienceFee,
                                                 @Part MultipartBody.Part file);

    /**
     * order_id is text, e.g. from Order.getOrderId; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getBookingSlotByOrderIDAPI")
    Call<Object> getBookingSlotByOrderIDAPI(@Field("order_id") String orderId);

    /**
     * The form key here is booking_allowed, whereas bookClubRooms and bookSlotAPIForSlot use
     * max_booking_allowed; each key must match what the server reads.
     */
    @FormUrlEncoded
    @POST("index.php?tag=bookSlotAPI")
    Call<Object> bookSlotAPI(@Field("order_id") String orderId,
                             @Field("product_id") String productId,
                             @Field("slot_id") String slotId,
                             @Field("member_id") String memberId,
                             @Field("booking_allowed") String bookingAllowed,
                             @Field("booked_for_date") String bookedForDate,
                             @Field("category_id") String categoryId,
                             @Field("booking_count") String bookingCount);

    /**
     * user_id is an int, sent as decimal text.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getCoachingVirtualCards")
    Call<CoachingVirtualCardsClass> getCoachingVirtualCards(@Field("user_id") int userId);

    // ---------------------------------------------------------------- orders and payments

    @FormUrlEncoded
    @POST("index.php?tag=getPaymentOptionFees")
    Call<PaymentOptionFeesAPI> getPaymentOptionFees(@Field("payment_option_id") int paymentOptionId);

    /**
     * Ten billing fields plus amount, all text; the reply is parsed as ClubOrderResponse.
     */
    @FormUrlEncoded
    @POST("index.php?tag=clubOrderUpdatePaymentInfoAPI")
    Call<ClubOrderResponse> clubOrderUpdatePaymentInfoAPI(@Field("user_id") String userId,
                                                          @Field("order_id") String orderId,
                                                          @Field("billing_name") String billingName,
                                                          @Field("billing_address") String billingAddress,
                                                          @Field("billing_email") String billingEmail,
                                                          @Field("billing_city") String billingCity,
                                                          @Field("billing_zip") String billingZip,
                                                          @Field("billing_state") String billingState,
                                                          @Field("billing_country") String billingCountry,
                                                          @Field("billing_tel") String billingTel,
                                                          @Field("amount") String amount);

    /**
     * Sends the same billing fields as clubOrderUpdatePaymentInfoAPI, plus convenience_fee and
     * mem_maintenance_id, but the reply is untyped.
     */
    @FormUrlEncoded
    @POST("index.php?tag=clubMaintenanceFeeUpdatePaymentInfoAPI")
    Call<Object> clubMaintenanceFeeUpdatePaymentInfoAPI(@Field("user_id") String userId,
                                                        @Field("order_id") String orderId,
                                                        @Field("billing_name") String billingName,
                                                        @Field("billing_address") String billingAddress,
                                                        @Field("billing_email") String billingEmail,
                                                        @Field("billing_city") String billingCity,
                                                        @Field("billing_zip") String billingZip,
                                                        @Field("billing_state") String billingState,
                                                        @Field("billing_country") String billingCountry,
                                                        @Field("billing_tel") String billingTel,
                                                        @Field("amount") String amount,
                                                        @Field("convenience_fee") String convenienceFee,
                                                        @Field("mem_maintenance_id") String memMaintenanceId);

    /**
     * member_id is an int; the reply is a ProductHistory.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getClubOrdersByMemeberId")
    Call<ProductHistory> getClubOrdersByMemeberId(@Field("member_id") int memberId);

    /**
     * order_id is text, e.g. Order.getOrderId.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getClubOrderDetailByOrderId")
    Call<ClubOrderDetailByOrderIdAPI> getClubOrderDetailByOrderId(@Field("order_id") String orderId);

    /**
     * user_id is an int, while the details call below takes order_id as text.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getOrderHistory")
    Call<OrderHistoryClass> getOrderHistory(@Field("user_id") int userId);

    @FormUrlEncoded
    @POST("index.php?tag=getOrderHistoryDetails")
    Call<OrderHistoryDetailsClass> getOrderHistoryDetails(@Field("order_id") String orderId);

    // ---------------------------------------------------------------- guest fee and guest passes

    @GET("index.php?tag=getGuestFeeChargesAPI")
    Call<Object> getGuestFeeChargesAPI();

    /**
     * entry_date and entry_time are text in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("index.php?tag=selectGuestDateTimeAPICall")
    Call<SetectGuestDate> selectGuestDateTimeAPICall(@Field("user_id") String userId,
                                                     @Field("entry_date") String entryDate,
                                                     @Field("entry_time") String entryTime);

    /**
     * Adds one guest by name to a guest order; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("index.php?tag=selectAddGuest")
    Call<Object> selectAddGuest(@Field("user_id") String userId,
                                @Field("guest_order_id") String guestOrderId,
                                @Field("name") String name);

    /**
     * no_of_person is an int, while total_amount and convenience_fee are text, so the amounts keep
     * the caller's decimal formatting.
     */
    @FormUrlEncoded
    @POST("index.php?tag=updateGuestDateTimeAmountAPI")
    Call<Object> updateGuestDateTimeAmountAPI(@Field("user_id") String userId,
                                              @Field("entry_date") String entryDate,
                                              @Field("entry_time") String entryTime,
                                              @Field("guest_order_id") String guestOrderId,
                                              @Field("no_of_person") int noOfPerson,
                                              @Field("total_amount") String totalAmount,
                                              @Field("convenience_fee") String convenienceFee);

    /**
     * Sends the same billing fields as clubOrderUpdatePaymentInfoAPI, but the reply is untyped.
     */
    @FormUrlEncoded
    @POST("index.php?tag=clubGuestFeeUpdatePaymentInfo")
    Call<Object> clubGuestFeeUpdatePaymentInfo(@Field("user_id") String userId,
                                               @Field("order_id") String orderId,
                                               @Field("billing_name") String billingName,
                                               @Field("billing_address") String billingAddress,
                                               @Field("billing_email") String billingEmail,
                                               @Field("billing_city") String billingCity,
                                               @Field("billing_zip") String billingZip,
                                               @Field("billing_state") String billingState,
                                               @Field("billing_country") String billingCountry,
                                               @Field("billing_tel") String billingTel,
                                               @Field("amount") String amount);

    /**
     * user_id is an int here and in getGuestLatestEntryPass.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getGuestOrderList")
    Call<GetGuestOrderList> getGuestOrderList(@Field("user_id") int userId);

    /**
     * guest_order_id is text.
     */
    @FormUrlEncoded
    @POST("index.php?tag=getGuestOrderDetails")
    Call<GetGuestOrderDetails> getGuestOrderDetails(@Field("guest_order_id") String guestOrderId);

    @FormUrlEncoded
    @POST("index.php?tag=getGuestLatestEntryPass")
    Call<GetGuestLatestEntryPass> getGuestLatestEntryPass(@Field("user_id") int userId);

    // ---------------------------------------------------------------- restaurant (whole URLs)

    @GET
    Call<GetAllCategory> getAllCategory(@Url String url);

    @GET
    Call<GetParentSubCateogory> getParentSubCateogry(@Url String url);

    /**
     * Posts user_id to the caller's URL. The reply's Data is the Parcelable cart that later
     * screens receive.
     */
    @FormUrlEncoded
    @POST
    Call<ViewCartSummary> viewCartSumary(@Url String url,
                                         @Field("user_id") int userId);

    /**
     * quantity is text, so the caller converts it, e.g. 3 becomes "3". Several restaurant calls
     * share the AddDeleteProduct reply type.
     */
    @FormUrlEncoded
    @POST
    Call<AddDeleteProduct> addProduct(@Url String url,
                                      @Field("user_id") int userId,
                                      @Field("product_id") String productId,
                                      @Field("quantity") String quantity);

    /**
     * Sends the instruction as one form field to the caller's URL; the reply is AddDeleteProduct.
     */
    @FormUrlEncoded
    @POST
    Call<AddDeleteProduct> submitSpecialInstruction(@Url String url,
                                                    @Field("user_id") int userId,
                                                    @Field("product_id") String productId,
                                                    @Field("instruction") String instruction);

    /**
     * Retrofit writes form fields in parameter order, so promo_code precedes user_id in the body.
     */
    @FormUrlEncoded
    @POST
    Call<AddDeleteProduct> submitPromoCodeAPICall(@Url String url,
                                                  @Field("promo_code") String promoCode,
                                                  @Field("user_id") int userId);

    @FormUrlEncoded
    @POST
    Call<UserAddressModelClass> getUserAddress(@Url String url,
                                               @Field("user_id") int userId);

    @GET
    Call<GetArea> getArea(@Url String url);

    /**
     * area is sent as a name, the same kind of value Datum holds in selectArea.
     */
    @FormUrlEncoded
    @POST
    Call<GetLocation> getLocation(@Url String url,
                                  @Field("area") String area);

    /**
     * address, area, location and mobile correspond to Datum's fields, but this form key is area,
     * where Datum's JSON key is select_area.
     */
    @FormUrlEncoded
    @POST
    Call<AddDeleteProduct> updateShipmentAddress(@Url String url,
                                                 @Field("user_id") int userId,
                                                 @Field("address") String address,
                                                 @Field("area") String area,
                                                 @Field("location") String location,
                                                 @Field("mobile") String mobile);

    /**
     * hour, minute and am_pm are separate text fields, so the caller splits the pickup time, e.g.
     * "07", "30", "PM".
     */
    @FormUrlEncoded
    @POST
    Call<AddDeleteProduct> updateShipmentAddressForTakeAway(@Url String url,
                                                            @Field("user_id") int userId,
                                                            @Field("hour") String hour,
                                                            @Field("minute") String minute,
                                                            @Field("am_pm") String amPm,
                                                            @Field("instruction") String instruction,
                                                            @Field("pickup_point") String pickupPoint);

    /**
     * This four-argument overload sends virtuemart_shipmentmethod_id and address_type and parses
     * AddDeleteProduct. The three-argument overload below sends a payment method id instead, and
     * Java chooses between them by argument count.
     */
    @FormUrlEncoded
    @POST
    Call<AddDeleteProduct> updateShipmentMethod(@Url String url,
                                                @Field("user_id") int userId,
                                                @Field("virtuemart_shipmentmethod_id") String shipmentMethodId,
                                                @Field("address_type") String addressType);

    /**
     * Posts virtuemart_paymentmethod_id as text; updatePaymentRequest posts the same key from an
     * int.
     */
    @FormUrlEncoded
    @POST
    Call<Object> updateShipmentMethod(@Url String url,
                                      @Field("user_id") int userId,
                                      @Field("virtuemart_paymentmethod_id") String paymentMethodId);

    /**
     * A GET whose reply lists the payment methods for the caller's URL.
     */
    @GET
    Call<GetPaymentList> getPaymentList(@Url String url);

    @FormUrlEncoded
    @POST
    Call<Object> updatePaymentRequest(@Url String url,
                                      @Field("user_id") int userId,
                                      @Field("virtuemart_paymentmethod_id") int paymentMethodId);

    /**
     * change_amount is text, so the caller's own formatting is what the server gets.
     */
    @FormUrlEncoded
    @POST
    Call<Object> updateChangeAmount(@Url String url,
                                    @Field("user_id") int userId,
                                    @Field("change_amount") String changeAmount);

    /**
     * The body holds only user_id; the reply is untyped.
     */
    @FormUrlEncoded
    @POST
    Call<Object> orderConfirmation(@Url String url,
                                   @Field("user_id") int userId);
}
