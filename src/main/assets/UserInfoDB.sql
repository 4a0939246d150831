CREATE TABLE Attendees (attendeeId TEXT PRIMARY KEY, firstName TEXT, lastName TEXT, email TEXT, company TEXT, isOptShareSet TEXT, disclaimerInfoHTML TEXT);
CREATE TABLE MySchedules (meetingId TEXT PRIMARY KEY, title TEXT, startTime TEXT, endTime TEXT, userAdded INTEGER);
