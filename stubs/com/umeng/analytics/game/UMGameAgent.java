// Stand-in for Umeng's game analytics (com.umeng.analytics.game.UMGameAgent): keeps each level, pay and item call it is given; sends nothing.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    public static void startLevel(String level) {
        calls.add("startLevel:" + level);
    }

    public static void finishLevel(String level) {
        calls.add("finishLevel:" + level);
    }

    public static void failLevel(String level) {
        calls.add("failLevel:" + level);
    }

    public static void setPlayerLevel(int level) {
        calls.add("playerLevel:" + level);
    }

    public static void pay(double money, double coin, int source) {
        calls.add("pay:" + money + ":" + coin + ":" + source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        calls.add("pay:" + money + ":" + item + ":" + amount + ":" + price + ":" + source);
    }

    public static void bonus(double coin, int source) {
        calls.add("bonus:" + coin + ":" + source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        calls.add("bonus:" + item + ":" + amount + ":" + price + ":" + source);
    }

    public static void use(String item, int amount, double price) {
        calls.add("use:" + item + ":" + amount + ":" + price);
    }
}
