/*
 * Carries one ticket row as plain strings behind getters; nothing is parsed, so priority and
 * created_on keep whatever form they were given.
 */
package com.lansadex.wuerth_crm_china;

/**
 * One ticket row, kept as the server's strings.
 */
public class TicketSingle {
    /**
     * Package-private, so code in this package can change them without the getters; nulls are
     * kept.
     */
    String ticketTitle, ticketNumber, priority, created_on, status, ticket_id;

    /**
     * Ticket passes ticket_title, ticket_number, priority_id, created_date, status and ticket_id
     * in this order.
     */
    public TicketSingle(String ticketTitle, String ticketNumber, String priority, String created_on, String status, String ticket_id) {
        // All six parameters are Strings, so the compiler cannot catch arguments passed out of
        // order.
        this.ticketTitle = ticketTitle;
        this.ticketNumber = ticketNumber;
        this.priority = priority;
        this.created_on = created_on;
        this.status = status;
        this.ticket_id = ticket_id;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getPriority() {
        return priority;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getStatus() {
        return status;
    }

    public String getTicket_id() {
        return ticket_id;
    }
}
