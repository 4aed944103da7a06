/*
 * Holds one profile record as a flat set of String fields, each with one getter and one setter,
 * and nothing more. No value is computed, parsed, validated or kept consistent with any other:
 * every setter stores the reference it is given and every getter hands that reference back.
 * Callers therefore do all parsing and any bookkeeping across fields. Because the class is
 * Serializable and all of its state is Strings, a filled object can be written and read back whole
 * through Java serialization.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one gives an object whose fields are all
 * null except the two list statuses, and it is then filled one setter call at a time. There is no
 * equals or hashCode, so two objects holding the same values still compare unequal and hash apart.
 */
public class ProfileListDataModel implements Serializable {


    /**
     * Virtual_id and ProfileId are stored side by side. Nothing in this class relates them, so
     * either can be set or left null without the other.
     */
    private String Virtual_id;
    private String Body;
    private String AdharImg;
    private String Type;
    private String Approve;
    private String PName;
    private String Fname;
    private String Lname;
    private String ProfileId;
    private String Gender;
    private String DOB;
    /**
     * age is kept apart from DOB and neither is parsed. Setting DOB does not update age, so a
     * caller that changes one must set the other itself or the two will disagree.
     */
    private String age;
    private String DOJ;
    private String Caste;
    private String SubCaste;
    private String Manglik;
    private String Skin;
    private String Brother;
    private String Sister;
    private String MTongue;
    /**
     * Height is free text with no unit or range, so a caller comparing heights must first parse
     * whatever form was stored.
     */
    private String Height;
    private String Marrital;
    private String Disability;
    private String Smoke;
    private String Drink;
    private String ProfileImg;
    private String Elevel;
    private String Efield;
    private String Work;
    private String WorkAs;
    private String Income;
    private String Address;
    private String State;
    private String District;
    private String City;
    private String Pincode;
    private String Contact;
    private String Father;
    private String FatherContact;
    private String Fstatus;
    private String Mstatus;
    private String AboutMe;
    private String Profile_for;
    private String Email;
    private String Pwd;
    private String DeviceId;
    private String DeviceGcm;
    private String DeviceType;
    /**
     * IsPurchase, Purchase_plan and Purchase_date are separate strings. No check ties a plan or a
     * date to the purchase flag, so any combination, including a plan with no flag, can be stored.
     */
    private String IsPurchase;
    private String Purchase_plan;
    private String Purchase_date;
    /**
     * Status, Approve and is_delete are independent text flags. The class gives no meaning to any
     * of their values, so filtering out unapproved or deleted records is up to callers.
     */
    private String Status;
    private String Rating;
    private String about_partners;
    /**
     * reg_date, DOJ, created_date, updated_date and last_login are separate text values. No setter
     * refreshes updated_date, so it changes only when setUpdated_date is called.
     */
    private String reg_date;
    private String otp;
    private String last_login;
    private String updated_date;
    private String created_date;
    private String is_delete;
    private String lat;
    private String lon;
    private String preference;
    /**
     * distance is not derived from lat and lon here, and it stays null until setDistance is
     * called.
     */
    private String distance;
    /**
     * These are the only fields with an initial value. A new object returns "" from
     * getSortlist_status and getSentlist_status, while every other getter returns null until its
     * setter runs.
     */
    private String sortlist_status="";
    private String sentlist_status="";

    public String getDistance() {
        return distance;
    }

    /**
     * Here the parameter and the field share a name, as in every setter that writes through this.,
     * so the this. prefix is what reaches the field. Dropping it would assign the parameter to
     * itself and leave distance unchanged.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSortlist_status() {
        return sortlist_status;
    }

    /**
     * Passing null here replaces the "" default, so code that relies on this status being non-null
     * will see null after such a call.
     */
    public void setSortlist_status(String sortlist_status) {
        this.sortlist_status = sortlist_status;
    }

    public String getSentlist_status() {
        return sentlist_status;
    }

    public void setSentlist_status(String sentlist_status) {
        this.sentlist_status = sentlist_status;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getAbout_partners() {
        return about_partners;
    }

    public void setAbout_partners(String about_partners) {
        this.about_partners = about_partners;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }



    public String getBody() {
        return Body;
    }

    /**
     * The parameter body differs from the field Body only in letter case, so the bare assignment
     * reaches the field. Renaming the parameter to Body would shadow the field and turn this line
     * into a no-op.
     */
    public void setBody(String body) {
        Body = body;
    }

    public String getAdharImg() {
        return AdharImg;
    }

    public void setAdharImg(String adharImg) {
        AdharImg = adharImg;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getVirtual_id() {
        return Virtual_id;
    }

    public void setVirtual_id(String virtual_id) {
        Virtual_id = virtual_id;
    }


    public String getSkin() {
        return Skin;
    }

    public void setSkin(String skin) {
        Skin = skin;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }


    public String getProfile_for() {
        return Profile_for;
    }

    public void setProfile_for(String profile_for) {
        Profile_for = profile_for;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }




    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getApprove() {
        return Approve;
    }

    public void setApprove(String approve) {
        Approve = approve;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public String getFname() {
        return Fname;
    }

    public void setFname(String fname) {
        Fname = fname;
    }

    public String getLname() {
        return Lname;
    }

    public void setLname(String lname) {
        Lname = lname;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * DOB is returned exactly as set. No date format is checked, so the text is in whatever form
     * the caller supplied.
     */
    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDOJ() {
        return DOJ;
    }

    public void setDOJ(String DOJ) {
        this.DOJ = DOJ;
    }

    public String getCaste() {
        return Caste;
    }

    public void setCaste(String caste) {
        Caste = caste;
    }

    public String getSubCaste() {
        return SubCaste;
    }

    public void setSubCaste(String subCaste) {
        SubCaste = subCaste;
    }

    /**
     * Pincode is kept as a String, so leading zeros survive. For example, "0123" would become 123
     * if converted to an int.
     */
    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getManglik() {
        return Manglik;
    }

    public void setManglik(String manglik) {
        Manglik = manglik;
    }

    public String getBrother() {
        return Brother;
    }

    public void setBrother(String brother) {
        Brother = brother;
    }

    public String getSister() {
        return Sister;
    }

    public void setSister(String sister) {
        Sister = sister;
    }

    public String getMTongue() {
        return MTongue;
    }

    public void setMTongue(String MTongue) {
        this.MTongue = MTongue;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getMarrital() {
        return Marrital;
    }

    public void setMarrital(String marrital) {
        Marrital = marrital;
    }

    public String getDisability() {
        return Disability;
    }

    public void setDisability(String disability) {
        Disability = disability;
    }

    public String getSmoke() {
        return Smoke;
    }

    public void setSmoke(String smoke) {
        Smoke = smoke;
    }

    public String getDrink() {
        return Drink;
    }

    public void setDrink(String drink) {
        Drink = drink;
    }

    public String getProfileImg() {
        return ProfileImg;
    }

    public void setProfileImg(String profileImg) {
        ProfileImg = profileImg;
    }

    public String getElevel() {
        return Elevel;
    }

    public void setElevel(String elevel) {
        Elevel = elevel;
    }

    public String getEfield() {
        return Efield;
    }

    public void setEfield(String efield) {
        Efield = efield;
    }

    public String getWork() {
        return Work;
    }

    public void setWork(String work) {
        Work = work;
    }

    public String getWorkAs() {
        return WorkAs;
    }

    public void setWorkAs(String workAs) {
        WorkAs = workAs;
    }

    public String getIncome() {
        return Income;
    }

    public void setIncome(String income) {
        Income = income;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getFather() {
        return Father;
    }

    public void setFather(String father) {
        Father = father;
    }

    public String getFatherContact() {
        return FatherContact;
    }

    public void setFatherContact(String fatherContact) {
        FatherContact = fatherContact;
    }

    public String getFstatus() {
        return Fstatus;
    }

    public void setFstatus(String fstatus) {
        Fstatus = fstatus;
    }

    public String getMstatus() {
        return Mstatus;
    }

    public void setMstatus(String mstatus) {
        Mstatus = mstatus;
    }

    public String getAboutMe() {
        return AboutMe;
    }

    public void setAboutMe(String aboutMe) {
        AboutMe = aboutMe;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceGcm() {
        return DeviceGcm;
    }

    public void setDeviceGcm(String deviceGcm) {
        DeviceGcm = deviceGcm;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getIsPurchase() {
        return IsPurchase;
    }

    public void setIsPurchase(String isPurchase) {
        IsPurchase = isPurchase;
    }

    public String getPurchase_plan() {
        return Purchase_plan;
    }

    public void setPurchase_plan(String purchase_plan) {
        Purchase_plan = purchase_plan;
    }

    public String getPurchase_date() {
        return Purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        Purchase_date = purchase_date;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Rating is number-like but stored as text. Comparing two ratings with compareTo orders them
     * as strings, so "10" sorts before "9" unless the caller parses them first.
     */
    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }


    /**
     * To compute with the coordinate, a caller must parse it. Double.parseDouble on this value
     * throws NumberFormatException if the text is not numeric, and NullPointerException while lat
     * is unset.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
