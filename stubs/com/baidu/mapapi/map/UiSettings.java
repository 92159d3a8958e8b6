// Stand-in for the Baidu map SDK's UiSettings (the map's gesture switches); the app only declares
// a field of this type.
package com.baidu.mapapi.map;

public class UiSettings {
}
