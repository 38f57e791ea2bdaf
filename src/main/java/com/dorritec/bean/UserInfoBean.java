/*
 * A mutable holder for a user profile: picture, name, sex, age and signature, each with a getter
 * and setter. Because it is Serializable, it can be put whole into an Intent or Bundle.
 */
package com.dorritec.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String pic;
    private String name;
    /**
     * Sex and age each have a number and a separate text. The setters never keep a pair in step,
     * so whoever fills the object must set both.
     */
    private int sex;
    private String sex_name;
    private int age;
    private String age_name;
    private String sign;
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public String getSex_name() {
        return sex_name;
    }
    public void setSex_name(String sex_name) {
        this.sex_name = sex_name;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public String getAge_name() {
        return age_name;
    }
    public void setAge_name(String age_name) {
        this.age_name = age_name;
    }
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
}
