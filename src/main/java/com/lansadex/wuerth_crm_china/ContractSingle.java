package com.lansadex.wuerth_crm_china;

/**
 * One contract row, kept as the server's strings. ContractAdapter reads file_url directly.
 */
public class ContractSingle {
    String name, date, title, description, file_url;

    /**
     * Contract passes fullname, created_on, contract_title, contract_title again and attachment
     * in this order.
     */
    public ContractSingle(String name, String date, String title, String description, String file_url) {
        this.name = name;
        this.date = date;
        this.title = title;
        this.description = description;
        this.file_url = file_url;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getFile_url() {
        return file_url;
    }
}
