package com.taobao.etao.app.home.dao;

// Base type for the results decoded by HomeDataModel
public class HomeBaseResult {
}
