/*
 * Declares init, login and logout calls; login and logout take a type ID.
 */
package org.cocos2dx.lua;

public interface SdkInterface {

     void  Login(int typeID);
     void  Init();
    void Logout(int typeID);
}
