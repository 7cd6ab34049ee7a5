/*
 * Guava TypeToken subclass that captures the List<CountryCode> type for Gson in loadCountries.
 * Subclassing is what keeps the generic argument available at runtime.
 */
package cn.com.renlaza.diandi.ui.login;

import cn.com.renlaza.diandi.model.CountryCode;

import com.google.common.reflect.TypeToken;

import java.util.List;

class CountryListTypeToken extends TypeToken<List<CountryCode>>{

    final CountryCodeChooseActivity activity;
    CountryListTypeToken(CountryCodeChooseActivity activity) {
        super();
        this.activity = activity;
    }
}
